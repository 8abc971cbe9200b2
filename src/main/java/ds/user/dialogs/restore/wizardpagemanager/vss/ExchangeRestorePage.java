/*
 * Builds and saves the Exchange variant of the first granular restore step. buildPages adds the
 * item-selection panel from the inherited showFirstPanel, then an Exchange server page, an options
 * page and a finish panel, all built on the same firstPanel, host and data source. saveSettings
 * dereferences every panel field, so it may only run after a successful buildPages. It has each
 * panel write into the profile in wizard order and sets two flag bits.
 */
package ds.user.dialogs.restore.wizardpagemanager.vss;

import app.user.dialogs.restore.vss.sharepoint.SharePointRestorePanel2;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.user.dialogs.restore.vss.exchangeserver.ExchangeServerRestoreDialog;
import ds.util.dialog.WizardDialog;
import user.dialogs.restore.panels.FinishPanel;
import ds.api.abstractapi.ApiManager;

/**
 * VssRestorePageManager creates this page when the restore step is GRANULAR_RESTORE_STEP_1 and the
 * context status is 26.
 */
final class ExchangeRestorePage extends GranularStepOnePage {

    private ExchangeServerRestoreDialog exchangePage;
    private SharePointRestorePanel2 optionPage2;
    private FinishPanel summaryPanel2;

    public ExchangeRestorePage(WizardDialog aWizard, ApiManager aServerManager, UserProfile2 aContext) {
        super(aWizard, aServerManager, aContext);
    }

    @Override
    public final boolean buildPages() {

        // restore base init
        if (!this.showFirstPanel()) {
            // Returning here leaves every page field null, because no later panel is created once
            // the first panel fails.
            return false;
        }

        this.exchangePage = new ExchangeServerRestoreDialog(this.dataSource, this.userContext, this.firstPanel, this.host);
        this.exchangePage.setAskCredentials(this.mode != 0, this.mode);
        this.addStep(this.exchangePage);

        // options panel
        addOptionsPanel();
        // Takes the Exchange page and the first panel as arguments, so it has to be constructed
        // after both of them.
        this.optionPage2 = new SharePointRestorePanel2(this.dataSource, this.userContext, this.host, this.exchangePage, this.firstPanel, this.optionsPanel);
        if (this.mode != 0) {
            String txt = ds.errmsg.Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
            this.optionPage2.setDescription(txt);
        }

        this.optionPage2.setSkipPrePost(this.mode != 0, this.mode);
        this.addStep(this.optionPage2);

        // summary panel
        this.summaryPanel2 = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPanel2.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPanel2);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile aProfile) {
        this.firstPanel.applyTo(aProfile);

        this.exchangePage.accept(aProfile);

        this.optionPage2.fillRestoreParams(aProfile);

        // Sets bits 15 and 20 on every save; OR keeps any bits the panels above already wrote.
        aProfile.flag |= 0x8000L;
        aProfile.flag |= 0x100000L;

        this.summaryPanel2.fillRequest(aProfile);

        return true;
    }

    @Override
    public final void setPagesVisible(boolean aSelected) {

        // The manager calls this once before buildPages, when optionPage2 is still null, so the
        // guard is needed.
        if (this.optionPage2 != null) {
            this.optionPage2.setLocalStorageSelected(aSelected);
        }
    }

}
