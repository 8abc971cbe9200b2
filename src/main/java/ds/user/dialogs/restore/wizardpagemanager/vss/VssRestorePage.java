/*
 * Builds and saves the wizard pages of a VSS restore, and serves as the base of the granular step
 * pages. The restore mode fixed at construction is passed to the item-selection and location
 * panels and decides whether an options page is added. setSelection and the inherited restore
 * parameters must be set before buildPages, because showFirstPanel reads them when it creates the
 * first panel. saveSettings has each created panel write into the profile in page order, then sets
 * flag and balance from the first panel's state.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.user.dialogs.restore.vss.RestoreMode;
import ds.user.dialogs.restore.vss.RestoreOptionsPanel;
import ds.user.dialogs.restore.vss.VssLocationPanel;
import ds.user.dialogs.restore.vss.VssSelectItemsPanel;
import ds.user.dialogs.restore.wizardpagemanager.BaseRestoreWizardManager;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.FinishPanel;
import ds.api.abstractapi.ApiManager;

public class VssRestorePage extends BaseRestoreWizardManager {

    /**
     * Set by setSelection. If setSelection is never called, the first panel gets restore point 0
     * and an empty path.
     */
    private long restorePoint = 0;  //index
    private String restorePath = ""; //name

    /**
     * Replaced by the constructor argument, which decides the panel modes and whether an options
     * page is built.
     */
    private RestoreMode restoreStep = RestoreMode.VSS_RESTORE;
    private VssLocationPanel restorePage;
    private RestoreOptionsPanel optionPage;
    private FinishPanel summaryPanel;

    public VssRestorePage(WizardDialog aWizard, ApiManager aServerManager, UserProfile2 aContext, RestoreMode aRestoreStep) {
        super(aWizard, aServerManager, aContext);

        this.restoreStep = aRestoreStep;
    }

    @Override
    public final void setSelection(long aRestorePoint, String aPath) {
        this.restorePoint = aRestorePoint;
        this.restorePath = aPath;
    }

    @Override
    protected final boolean showFirstPanel() {

        // The single assignment below makes the same object both the shared firstPanel and a typed
        // local for the calls that follow.
        VssSelectItemsPanel vsip;

        // create restore step 1 panel
        this.firstPanel = vsip = new VssSelectItemsPanel(this.userContext, this.dataSource, this.host, this.mode, this.backupTime, this.backupPath);
        vsip.setSelection((int) this.restorePoint, this.restorePath);

        // setting restore mode
        vsip.setRestoreMode(this.restoreStep);

        // Snapshots are turned off only when mode is 3 and restoreSize is below 5. For example,
        // mode 3 with size 4 disables them, while size 5 leaves them alone.
        if ((this.mode == 3) && (this.restoreSize < 5L)) {
            vsip.setSnapshotAllowed(false);
        }

        // Checked after configuration. A failed panel is not added as a step, and callers stop
        // building when false is returned.
        if (this.firstPanel.failed) {
            return false;
        }

        // add panel to wizard
        this.addStep(this.firstPanel);
        return true;
    }

    @Override
    public boolean buildPages() {

        // restore base init
        if (!this.showFirstPanel()) {
            return false;
        }

        // create restore step 2 panel
        this.restorePage = new VssLocationPanel(this.dataSource, this.userContext, this.firstPanel, this.host);
        this.restorePage.setRestoreFlags(this.mode != 0, this.mode);
        this.restorePage.applyRestoreMode(this.restoreStep);
        // Only a nonzero mode sets the title and passes backupPath and backupId to the location
        // panel.
        if (this.mode != 0) {
            String txt = ds.errmsg.Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
            this.restorePage.setTitle(txt);
            this.restorePage.setSession(this.backupPath, this.backupId);
        }

        // add panel to wizard
        this.addStep(this.restorePage);

        // options panel
        if (this.restoreStep != RestoreMode.FILE_LEVEL_RESTORE) {
            // FILE_LEVEL_RESTORE skips this block and leaves optionPage null, which saveSettings
            // and setPagesVisible both check for.
            addOptionsPanel();
            this.optionPage = new RestoreOptionsPanel(this.dataSource, this.userContext, this.host, this.restorePage,
                    this.firstPanel, this.optionsPanel);
            if (this.mode != 0) {
                String txt = ds.errmsg.Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
                this.optionPage.setDescription(txt);
            }

            this.optionPage.setPrePostLocked(this.mode != 0, this.mode);
            this.addStep(this.optionPage);
        }
        // summary panel
        this.summaryPanel = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPanel.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPanel);

        return true;
    }

    @Override
    public boolean saveSettings(UserProfile aProfile) {
        // Steps run in page order: items, location, options, snapshot, then summary.
        this.firstPanel.applyTo(aProfile);//select items
        this.restorePage.fillRequest(aProfile); //restoreto

        if (this.optionPage != null) {
            this.optionPage.applyRestoreOptions();
            this.optionPage.applyOptionsTo(aProfile);
        }

        // enable recovery snapshot
        if (this.restorePage != null) {
            this.restorePage.applySnapshotOptions(aProfile);
        }

        // firstPanel holds the VssSelectItemsPanel created by the final showFirstPanel, so after
        // buildPages this cast succeeds.
        if (((VssSelectItemsPanel) this.firstPanel).hasSnapshot()) {
            aProfile.flag |= 0x8000L;
        }

        // summary
        this.summaryPanel.fillRequest(aProfile);
        // This assignment comes after the summary panel has filled the request, so it is the last
        // write to balance in this method.
        if (((VssSelectItemsPanel) this.firstPanel).isDeferred()) {
            aProfile.balance = 8L;
        }

        return true;
    }

    @Override
    public final boolean handleEvent(LocationDialog event) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean aSelected) {
        // optionPage is null before buildPages and for FILE_LEVEL_RESTORE, so the call is skipped
        // in those cases.
        if (this.optionPage != null) {
            this.optionPage.setLocalStorageEnabled(aSelected);
        }
    }
}
