/*
 * Builds the second step of a granular restore: a source panel, a table page that reads from that
 * source, an options page in mode 2, and a finish page. It shows no selection panel. saveSettings
 * copies source, tables and options into a UserProfile, then forces one flag bit and clears
 * backupSetId before the finish page fills the request. Through the three-argument constructor the
 * inherited page mode keeps its default.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import ds.user.dialogs.restore.RestoreTablesPage;
import ds.user.dialogs.restore.SalesforceRestorePanel;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreOptionsPanel4;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;

/**
 * Granular restore plugin page manager, step 2
 */
final class GranularRestoreStep2Pages extends RestoreWizardPage {

    private SalesforceRestorePanel sourcePage;
    private RestoreTablesPage targetPage;
    private RestoreOptionsPanel4 optionsPage;
    private FinishPanel summaryPage;
    private UserProfile2 context;

    public GranularRestoreStep2Pages(WizardDialog root, ApiManager ds,
                                     UserProfile2 au) {
        super(root, ds, au);
        // context holds the same profile that is passed to the superclass.
        this.context = au;
    }

    @Override
    public final boolean buildPages() {
        sourcePage = new SalesforceRestorePanel(host,
                dataSource, context);
        addStep(sourcePage);

        // The table page is built on the source page, so the source page must be created first.
        targetPage = new RestoreTablesPage(host,
                dataSource, sourcePage);
        addStep(targetPage);
        // The options page is given no user context and no location page; mode 2 sets it up for
        // this step.
        optionsPage = new RestoreOptionsPanel4(dataSource, null, host, null);
        optionsPage.setMode(2);
        addStep(optionsPage);

        summaryPage = new FinishPanel(host, dataSource, context, this);
        // mode is 0 unless setRestoreParams was called first, which RestoreWizardPage does before
        // buildPages.
        summaryPage.setLocked((mode != 0),
                mode);
        addStep(summaryPage);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile arg) {
        // Source, then tables, then options, so each later page can overwrite fields set earlier.
        sourcePage.fillRestoreRequest(arg);
        targetPage.applyTableSelection(arg);
        optionsPage.applyOptions(arg);
        // Always sets bit 0x200000 in optionFlags and resets backupSetId to 0, before the
        // summary page fills the request.
        arg.optionFlags = (arg.optionFlags | 0x200000);
        arg.backupSetId = 0;
        summaryPage.fillRequest(arg);
        return true;
    }
}
