/*
 * Builds and saves the SharePoint variant of the first granular restore step. buildPages adds the
 * inherited item-selection panel, then a location page, an options page and a finish panel, each
 * built on the panels before it. saveSettings dereferences all three page fields, so it needs a
 * successful buildPages first. It has each panel write into the profile in wizard order and sets
 * the same two flag bits as the Exchange variant.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import app.user.dialogs.restore.vss.sharepoint.SharePointRestorePanel2;
import app.user.dialogs.restore.vss.sharepoint.SharePointRestorePanel4;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.FinishPanel;
import ds.api.abstractapi.ApiManager;

/**
 * VssRestorePageManager creates this page when the restore step is GRANULAR_RESTORE_STEP_1 and the
 * context status is 28.
 */
final class SharePointLocationPage extends GranularStepOnePage {

    private SharePointRestorePanel4 locationPage;
    private SharePointRestorePanel2 optionPage3;
    private FinishPanel summaryPanel3;

    public SharePointLocationPage(WizardDialog aWizard, ApiManager aServerManager, UserProfile2 aContext) {
        super(aWizard, aServerManager, aContext);
    }

    @Override
    public final boolean buildPages() {

        // restore base init
        if (!this.showFirstPanel()) {
            // A failed first panel stops the build here, and locationPage, optionPage3 and
            // summaryPanel3 stay null.
            return false;
        }

        this.locationPage = new SharePointRestorePanel4(this.dataSource, this.userContext, this.firstPanel, this.host);
        this.locationPage.onLayoutChanged(this.mode != 0, this.mode);
        if (this.mode != 0) {
            // Only a nonzero mode sets the title, using the same message key as the location panel
            // in VssRestorePage.
            String txt = ds.errmsg.Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
            this.locationPage.setTitle(txt);
        }
        this.addStep(this.locationPage);

        // options panel
        addOptionsPanel();
        // Takes locationPage and the first panel, so it must be constructed after them.
        this.optionPage3 = new SharePointRestorePanel2(this.dataSource, this.userContext, this.host, this.locationPage, this.firstPanel, this.optionsPanel);
        if (this.mode != 0) {
            String txt = ds.errmsg.Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
            this.optionPage3.setDescription(txt);
        }

        this.optionPage3.setSkipPrePost(this.mode != 0, this.mode);
        this.addStep(this.optionPage3);

        // summary panel
        this.summaryPanel3 = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPanel3.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPanel3);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile aProfile) {

        this.firstPanel.applyTo(aProfile);

        this.locationPage.accept(aProfile);

        this.optionPage3.fillRestoreParams(aProfile);

        // Bits 15 and 20 are set on every save; OR keeps bits the panels above already wrote.
        aProfile.flag |= 0x8000L;
        aProfile.flag |= 0x100000L;

        this.summaryPanel3.fillRequest(aProfile);

        return true;
    }

    @Override
    public final void setPagesVisible(boolean aSelected) {

        // Guards the call the manager makes before buildPages, when optionPage3 is still null.
        if (this.optionPage3 != null) {
            this.optionPage3.setLocalStorageSelected(aSelected);
        }
    }

}
