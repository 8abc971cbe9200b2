/*
 * Drives the VSS restore wizard by putting a restore-type selector first and appending the pages
 * of one sub-manager picked through that selector. Each restore type has its own sub-manager,
 * created on first use and cached in a field, so returning to a type reuses its pages and entered
 * values. refreshPages rebuilds the step list after the type changes, and saveSettings and
 * setPagesVisible forward to the sub-manager of the current type. buildPages must run first,
 * because refreshPages reads stepSelector.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.user.dialogs.restore.vss.RestoreMode;
import ds.user.dialogs.restore.vss.VssRestorePanel;
import ds.user.dialogs.restore.wizardpagemanager.BaseRestoreWizardManager;
import ds.user.dialogs.restore.wizardpagemanager.Refreshable;
import ds.util.dialog.WizardDialog;
import ds.api.abstractapi.ApiManager;

public final class VssRestorePageManager
        extends BaseRestoreWizardManager
        implements Refreshable {

    /**
     * Kept until a sub-manager is created, which then receives these values through setSelection.
     * Later calls do not reach sub-managers that already exist.
     */
    private long pointInTime = 0;
    private String restorePath = "";
    /**
     * Last value passed to setPagesVisible; it is applied to each sub-manager when that
     * sub-manager is created.
     */
    private boolean selected;
    private RestoreMode restoreStep = RestoreMode.VSS_RESTORE;
    private VssRestorePanel stepSelector;
    private VssRestorePage vssRestorePage;
    private VssRestorePage fileRestorePage;
    private VssRestorePage fileLevelRestorePage;
    /**
     * Granular pages depend on userContext.status: 26 gives the Exchange pages and 28 the
     * SharePoint pages.
     */
    private GranularStepOnePage stepOnePage;
    private GranularStepTwoPage stepTwoPage;

    public VssRestorePageManager(WizardDialog aDialog, ApiManager aDataSource, UserProfile2 aUserContext) {
        super(aDialog, aDataSource, aUserContext);
    }

    @Override
    public final void setSelection(long aPointInTime, String aPath) {
        this.pointInTime = aPointInTime;
        this.restorePath = aPath;
    }

    @Override
    public final boolean buildPages() {
        this.stepSelector = new VssRestorePanel(this.userContext);
        // The selector is given this manager and added as the first step. refreshPages then clears
        // the list and adds the selector back ahead of the chosen pages.
        this.stepSelector.setPageManager(this);
        this.addStep(stepSelector);
        this.refreshPages();
        return true;
    }

    // Returns the page manager for the current restore step, creating and initialising it on first use.
    private BaseRestoreWizardManager currentPage() {
        boolean doInit = false;
        BaseRestoreWizardManager bwm;
        if (restoreStep == RestoreMode.GRANULAR_RESTORE_STEP_1) {
            if (stepOnePage == null) {
                // Only statuses 26 and 28 assign a page. Because the cached field is checked for
                // null first, the status is read only when the page is first created.
                switch (this.userContext.status) {
                    case 26:
                        stepOnePage = new ExchangeRestorePage(this.host, this.dataSource, this.userContext);
                        break;

                    case 28:
                        stepOnePage = new SharePointLocationPage(this.host, this.dataSource, this.userContext);
                        break;
                }

                doInit = true;
            }
            bwm = stepOnePage;
        } else if (restoreStep == RestoreMode.GRANULAR_RESTORE_STEP_2) {
            if (stepTwoPage == null) {
                switch (this.userContext.status) {
                    case 26:
                        stepTwoPage = new ExchangeStepTwoPage(this.host, this.dataSource, this.userContext);
                        break;

                    case 28:
                        stepTwoPage = new SharePointStepTwoPage(this.host, this.dataSource, this.userContext);
                        break;
                }

                doInit = true;
            }
            bwm = stepTwoPage;
        } else if (restoreStep == RestoreMode.FILE_RESTORE) {
            if (fileRestorePage == null) {
                fileRestorePage = new VssRestorePage(this.host, this.dataSource, this.userContext, RestoreMode.FILE_RESTORE);
                doInit = true;
            }
            bwm = fileRestorePage;
        } else if (restoreStep == RestoreMode.FILE_LEVEL_RESTORE) {
            if (fileLevelRestorePage == null) {
                fileLevelRestorePage = new VssRestorePage(this.host, this.dataSource, this.userContext, RestoreMode.FILE_LEVEL_RESTORE);
                doInit = true;
            }
            bwm = fileLevelRestorePage;
        } else {
            // Any restore type not matched above, VSS_RESTORE included, uses the plain VSS pages.
            if (vssRestorePage == null) {
                vssRestorePage = new VssRestorePage(this.host, this.dataSource, this.userContext, RestoreMode.VSS_RESTORE);
                doInit = true;
            }
            bwm = vssRestorePage;
        }

        // Runs only for a newly created manager. Visibility, parameters and selection must be set
        // before buildPages, which reads them; visibility is applied again once the pages exist.
        // Later changes reach existing managers only through setPagesVisible.
        if (doInit) {
            // Visibility, parameters and selection are set in this order before buildPages. This
            // covers showFirstPanel, which reads the restore parameters and the selection.
            bwm.setPagesVisible(this.selected);
            bwm.setRestoreParams(this.mode, this.backupTime, this.restoreSize, this.backupPath, this.backupId);
            bwm.setSelection(this.pointInTime, this.restorePath);
            bwm.buildPages();
            bwm.setPagesVisible(this.selected);
        }

        return bwm;
    }

    @Override
    public final boolean saveSettings(UserProfile aProfile) {
        BaseRestoreWizardManager pi = this.currentPage();
        // The sub-manager's result is ignored, and true is returned in every case.
        pi.saveSettings(aProfile);
        return true;
    }

    @Override
    public final boolean handleEvent(LocationDialog event) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setPagesVisible(boolean aSelected) {
        // Stored first, so a sub-manager created by the call below picks up this value; a new one
        // then has it applied again in the next line.
        this.selected = aSelected;
        BaseRestoreWizardManager pi = this.currentPage();
        pi.setPagesVisible(aSelected);

    }

    @Override
    public final void refreshPages() {
        // Reads the type from the selector, so stepSelector must already exist. A type not seen
        // before has its sub-manager created and built here.
        this.restoreStep = this.stepSelector.getRestoreType();
        BaseRestoreWizardManager wpm = this.currentPage();

        // Clearing removes the previous type's steps from this wizard only; their sub-manager
        // stays cached for reuse.
        this.clear();
        this.addStep(this.stepSelector);

        for (int i = 0; i < wpm.size(); i++) {
            this.addStep(wpm.getStep(i));
        }

        // Update wizard manager.
        this.index = 0;
        // The index is reset to 0, the selector step added first above, and the host is asked to
        // enable Next.
        this.host.setNextEnabledDelayed(true);
    }
}
