/*
 * Builds the database restore wizard as four kinds of step: the selection panel from
 * showFirstPanel, a database location page, an options page with its options panel, and a finish
 * page. When mode is nonzero the pages are locked with that mode and some get localized titles.
 * saveSettings reads the pages into one UserProfile in a fixed order and lets the finish page fill
 * the request last. setPagesVisible switches the options page's advanced view once that page
 * exists.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreLocationPanel5;
import user.dialogs.restore.panels.RestoreOptionsPanel3;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.dialog.WizardDialog;

public final class DbRestorePages extends BaseRestoreWizardManager {

    private RestoreLocationPanel5 dbLocationPage;

    private RestoreOptionsPanel3 optionsPage;

    private FinishPanel summaryPage;

    public DbRestorePages(WizardDialog root, ApiManager ds, UserProfile2 au) {
        super(root, ds, au);
    }

    @Override
    public final boolean buildPages() {
        // When the selection panel is not shown, no other page is added and the wizard gets false.
        if (!showFirstPanel()) {
            return false;
        }
        dbLocationPage = new RestoreLocationPanel5(dataSource, userContext, firstPanel, host);
        // The first argument is true for any nonzero mode, and the mode itself is passed along.
        dbLocationPage.setOracleMode((mode != 0), mode);
        if (mode != 0) {
            dbLocationPage.setTitle(Messages.getString("dialogs.restore.RestoreWizard.SelectDBLocation"));
        }

        addStep(dbLocationPage);


        // The options panel is added before the options page is created, and the page receives
        // optionsPanel and firstPanel.
        addOptionsPanel();
        optionsPage = new RestoreOptionsPanel3(dataSource, userContext, host, firstPanel, optionsPanel);
        if (mode != 0) {
            optionsPage.setTitle(Messages.getString("dialogs.restore.RestoreWizard.SelectOption"));
        }
        optionsPage.setLocked((mode != 0), mode);
        addStep(optionsPage);

        summaryPage = new FinishPanel(host, dataSource, userContext, this);
        summaryPage.setLocked((mode != 0), mode);
        addStep(summaryPage);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile arg) {
        // The options page saves its own state before any page writes into the profile.
        optionsPage.saveOptions();

        // Selection first, then location, then options, so later pages can overwrite fields set by
        // earlier ones.
        firstPanel.collectSelection(arg);
        dbLocationPage.fillRestoreOptions(arg);
        optionsPage.applyOptions(arg);
        // Restoring to an alternate location sets bit 0x20000000 in optionFlags; the other bits
        // are kept.
        if (dbLocationPage.isAlternateLocation()) {
            arg.optionFlags = (arg.optionFlags | 0x20000000);
        }
        // The finish page runs after the alternate-location bit is set.
        summaryPage.fillRequest(arg);

        return true;
    }

    @Override
    public final boolean handleEvent(LocationDialog arg0) {
        // Always throws, so LocationDialog events must not be routed to this manager.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setPagesVisible(boolean visible) {
        // optionsPage is null until buildPages gets past the selection panel.
        if (optionsPage != null) {
            optionsPage.setAdvanced(visible);
        }
    }
}
