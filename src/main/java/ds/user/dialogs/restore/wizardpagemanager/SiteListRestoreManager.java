/*
 * Wizard for a site list restore, with these pages: selection, an EmailLocationPanel location
 * page, an optional performance page, options and finish. Outside mode 0 the location and options
 * pages get instruction texts, the location page is set as a new restore, and the options page's
 * pre and post settings are forced. saveSettings fills the profile from the selection, location
 * and options pages, then records alternate-location details before the finish page writes.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.EmailLocationPanel;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreOptionsPanel;
import ds.util.dialog.WizardDialog;

public final class SiteListRestoreManager extends BaseRestoreWizardManager {
    private EmailLocationPanel locationPanel;
    private RestoreOptionsPanel optionPanel;
    private FinishPanel finishPanel;

    /** Creates a new instance of SiteListRestoreManager */
    public SiteListRestoreManager(WizardDialog restoreWizard, ApiManager api, UserProfile2 mode) {
        super(restoreWizard, api, mode);
    }

    @Override
    public boolean buildPages() {
        if (!showFirstPanel()) return false;

        this.locationPanel = new EmailLocationPanel(dataSource, userContext, this.firstPanel, host);
        this.locationPanel.setNewRestore((this.mode != 0), this.mode);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
            this.locationPanel.setPanelTitle(instructions);
        }
        addStep(this.locationPanel);
        addOptionsPanel();

        // The options page depends on the location and selection pages and on the performance
        // panel, which may be null.
        this.optionPanel = new RestoreOptionsPanel(dataSource, userContext, host, this.locationPanel, this.firstPanel, this.optionsPanel);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
            this.optionPanel.setDescription(instructions);
        }
        this.optionPanel.setPrePostForced((this.mode != 0), this.mode);
        addStep(this.optionPanel);

        this.finishPanel = new FinishPanel(host, dataSource, userContext, this);
        this.finishPanel.setLocked((this.mode != 0), this.mode);
        addStep(this.finishPanel);
        return true;
    }

    @Override
    public boolean saveSettings(UserProfile restore) {
        // No backslash trimming is applied to firstName in this manager.
        this.firstPanel.collectSelection(restore);
        this.locationPanel.fillRestoreRequest(restore);
        this.optionPanel.fillOptions(restore);
        
        if (this.locationPanel.isAlternateLocation()) {
            // mark the restore as going to an alternate location
            restore.optionFlags |= 0x20000000L;
            // For an alternate location, status takes the location page's truncate length;
            // otherwise status keeps its value.
            restore.status = this.locationPanel.getTruncateLength();
        }

        // The finish page writes last, and its fields override earlier ones.
        this.finishPanel.fillRequest(restore);
        return true;
    }

    @Override
    public boolean handleEvent(LocationDialog restore) {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean advanced) {
        // advanced toggles local storage on the options page once buildPages has created it.
        if (this.optionPanel != null)
            this.optionPanel.setLocalStorageEnabled(advanced);
    }
}
