/*
 * Builds the table restore wizard: selection panel, a table selection page, a location page, an
 * options page tied to that location page, and a finish page. The table page uses the mode, backup
 * path and backup id from setRestoreParams, so those must be set before buildPages;
 * RestoreWizardPage does this when it creates this manager. saveSettings copies selection, table
 * keys, options and location into a UserProfile, strips leading backslashes from firstName, sets
 * the alternate-location bit when needed and lets the finish page fill the request last.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreLocationPanel7;
import user.dialogs.restore.panels.RestoreOptionsPanel4;
import user.dialogs.restore.panels.TableSelectionPanel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.dialog.WizardDialog;

/**
 * Table restore plugin page manager
 */
public final class TableRestorePages extends BaseRestoreWizardManager {

    private TableSelectionPanel tableListPage;

    private RestoreLocationPanel7 pathPage;

    private RestoreOptionsPanel4 optionsPage;

    private FinishPanel summaryPage;

    public TableRestorePages(WizardDialog root, ApiManager ds, UserProfile2 au) {
        super(root, ds, au);
    }

    @Override
    public final boolean buildPages() {
        // If the selection panel is not shown, no table or other page is added and false is
        // returned.
        if (!showFirstPanel()) {
            return false;
        }

        // Without setRestoreParams, backupPath is null and backupId is 0 here.
        tableListPage = new TableSelectionPanel (dataSource,
                host, userContext, mode, backupPath, backupId);
        // The table page reads from the selection panel.
        tableListPage.setSource(firstPanel);
        addStep(tableListPage);

        pathPage = new RestoreLocationPanel7(dataSource, userContext,
                firstPanel, host);
        pathPage.setLocked((mode != 0),
                mode);
        if (mode != 0) {
            pathPage.setTitle(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectDBLocation"));
        }
        addStep(pathPage);

        // The options page is given the location page, so the location page must be created first.
        optionsPage = new RestoreOptionsPanel4(dataSource, userContext, host,
                pathPage);
        if (mode != 0) {
            optionsPage.setTitle(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectOption"));
        }
        // Pre and post settings are locked for any nonzero mode.
        optionsPage.setPrePostLocked(
                (mode != 0), mode);
        addStep(optionsPage);

        summaryPage = new FinishPanel(host, dataSource, userContext, this);
        summaryPage.setLocked((mode != 0), mode);
        addStep(summaryPage);
        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile arg) {
        // Selection, table keys, then options, each writing into the same profile.
        firstPanel.collectSelection(arg);
        tableListPage.fillSelectedKeys(arg);
        optionsPage.applyOptions(arg);

        // The location page fills firstName before the backslash check below. An empty firstName
        // is left as it is.
        pathPage.fillRequest(arg);
        if (arg.firstName.startsWith("\\")) {
            // Strip leading backslashes from the path
            String path = arg.firstName;
            // Strips every leading backslash, for example "\\\\x" becomes "x". A path made only of
            // backslashes ends empty.
            while (!path.isEmpty() && path.charAt(0) == '\\') {
                path = path.substring(1);
            }
            arg.firstName = path;
        }
        if (pathPage.isAlternateLocation()) {
            // Only the alternate-location bit is added: optionFlags 0 becomes 0x20000000.
            arg.optionFlags = (arg.optionFlags | 0x20000000);
        }
        // The finish page fills the request after firstName and the flags are final.
        summaryPage.fillRequest(arg);
        return true;
    }

    @Override
    public final boolean handleEvent(LocationDialog arg0) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setPagesVisible(boolean visible) {
        // Table restore pages do not change
    }
}
