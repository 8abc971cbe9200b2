/*
 * Builds the file restore wizard: selection panel, a location page, an email options page built
 * from both of them, and a finish page, each locked with the mode when it is nonzero. saveSettings
 * copies selection, options and location into a UserProfile, strips leading backslashes from
 * firstName, sets the alternate-location bit when needed and lets the finish page fill the request
 * last. setPagesVisible does nothing here.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.OptionsFlagProvider;
import user.dialogs.restore.panels.RestoreEmailOptionsPanel;
import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.util.dialog.WizardDialog;

public final class FileRestorePages extends BaseRestoreWizardManager {

    private OptionsFlagProvider locationPage;

    private RestoreEmailOptionsPanel optionsPage;

    private FinishPanel summaryPage;

    public FileRestorePages(WizardDialog root, ApiManager ds, UserProfile2 au) {
        super(root, ds, au);
    }

    @Override
    public final boolean buildPages() {

        // If the selection panel is not shown, buildPages adds nothing and returns false.
        if (!showFirstPanel()) {
            return false;
        }
        locationPage = new OptionsFlagProvider(dataSource,
                userContext, firstPanel, host);
        locationPage.setLocked((mode != 0),
                mode);
        if (mode != 0) {
            locationPage.setTitle(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectLocation"));
        }
        addStep(locationPage);

        addOptionsPanel();
        // The options page is given both the location page and the selection panel.
        optionsPage = new RestoreEmailOptionsPanel(dataSource, userContext, host,
                locationPage, firstPanel, optionsPanel);
        if (mode != 0) {
            optionsPage.setDescription(Messages
                    .getString("dialogs.restore.RestoreWizard.SelectOption"));
        }

        // Compression on the options page is locked for any nonzero mode.
        optionsPage.lockCompression((mode != 0),
                mode);

        addStep(optionsPage);

        summaryPage = new FinishPanel(host, dataSource, userContext, this);
        summaryPage.setLocked((mode != 0),
                mode);
        addStep(summaryPage);

        return true;
    }

    @Override
    public final boolean saveSettings(UserProfile arg) {
        // The location page writes after the options page, so it wins where both set the same
        // field.
        firstPanel.collectSelection(arg);
        optionsPage.applyOptions(arg);
        locationPage.applyOptions(arg);

        // An empty firstName is left as it is.
        if (arg.firstName.startsWith("\\")) {
            // Strip leading backslashes from the path
            String path = arg.firstName;
            // Strips every leading backslash, for example "\\\\a" becomes "a". A path made only of
            // backslashes ends empty.
            while (!path.isEmpty() && path.charAt(0) == '\\') {
                path = path.substring(1);
            }
            arg.firstName = path;
        }

        // Only the alternate-location bit is added: optionFlags 0x1 becomes 0x20000001.
        if (locationPage.isAlternateLocation()) {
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
        // File restore pages do not change
    }
}
