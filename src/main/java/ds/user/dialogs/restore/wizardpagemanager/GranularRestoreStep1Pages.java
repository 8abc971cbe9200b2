/*
 * Builds the first step of a granular restore: selection panel, a location page, an options page
 * set to mode 1, and a finish page. It overrides the type-choosing buildPages inherited from
 * RestoreWizardPage, so no type page is added here. saveSettings reads selection, options and
 * location into a UserProfile, then forces two flag bits before the finish page fills the request.
 * setPagesVisible forwards only to the options page and, unlike the inherited version, does not
 * store the value.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreLocationPanel6;
import user.dialogs.restore.panels.RestoreOptionsPanel4;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import ds.util.dialog.WizardDialog;

/**
 * Granular restore plugin page manager, step 1
 */
final class GranularRestoreStep1Pages extends GranularRestoreStep1Base {

    private RestoreLocationPanel6 locationPage;
    private RestoreOptionsPanel4 optionsPage;
    private FinishPanel summaryPage;

    public GranularRestoreStep1Pages(WizardDialog root, ApiManager ds,
                                     UserProfile2 au) {
        super(root, ds, au);
    }

    @Override
    public final boolean buildPages() {
        // If the selection panel is not shown, no other page is added and false is returned.
        if (!showFirstPanel()) {
            return false;
        }
        locationPage = new RestoreLocationPanel6(dataSource, userContext,
                firstPanel, host);
        // Next is enabled after this page depending on whether the mode is nonzero.
        locationPage.setNextEnabledAfter((mode != 0),
                mode);
        if (mode != 0) {
            locationPage.setTitle(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectDBLocation"));
        }
        addStep(locationPage);

        // Unlike the table restore pages, the options page gets no location page (null); mode 1
        // sets it up for this first step, while step 2 uses mode 2.
        optionsPage = new RestoreOptionsPanel4(dataSource,
                userContext, host, null);
        optionsPage.setMode(1);
        if (mode != 0) {
            optionsPage.setTitle(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectOption"));
        }
        // Pre and post settings are locked for any nonzero mode.
        optionsPage.setPrePostLocked(
                (mode != 0), mode);
        addStep(optionsPage);

        summaryPage = new FinishPanel(host, dataSource, userContext,
                this);
        summaryPage.setLocked((mode != 0),
                mode);
        addStep(summaryPage);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile arg) {
        firstPanel.collectSelection(arg);
        optionsPage.applyOptions(arg);
        // The location is applied after the options, so it overwrites any field both set.
        locationPage.applyLocation(arg);
        // Always sets bits 0x8000 and 0x100000 in optionFlags, whatever was chosen on the pages.
        arg.optionFlags = (arg.optionFlags | 0x8000);
        arg.optionFlags = (arg.optionFlags | 0x100000);
        // The finish page sees the two forced bits.
        summaryPage.fillRequest(arg);
        return true;
    }

    @Override
    public final void setPagesVisible(boolean visible) {
        if (optionsPage != null) {
            // optionsPage stays null when buildPages stopped at the selection panel or has not
            // run.
            optionsPage.setFlag(visible);
        }
    }
}
