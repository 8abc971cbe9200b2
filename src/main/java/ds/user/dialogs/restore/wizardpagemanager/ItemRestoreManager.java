/*
 * Wizard for an item restore, with these pages: selection, item location, an optional performance
 * page, options and finish. Outside mode 0 the location and options pages get instruction titles
 * and are restricted, and the finish page is locked. saveSettings returns false when the options
 * page reports the collected settings as illegal.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.ItemLocationPanel;
import user.dialogs.restore.panels.RestoreOptionsPanel2;
import ds.util.dialog.WizardDialog;

public final class ItemRestoreManager extends BaseRestoreWizardManager {
    private ItemLocationPanel locationPanel;
    private RestoreOptionsPanel2 optionPanel;
    private FinishPanel finishPanel;

    /** Creates a new instance of ItemRestoreManager */
    public ItemRestoreManager(WizardDialog restoreWizard, ApiManager api, UserProfile2 mode) {
        super(restoreWizard, api, mode);
    }

    @Override
    public boolean buildPages() {
        if (!showFirstPanel()) return false;

        // The location panel reads the selection page, and the options panel below reads both the
        // location and selection pages.
        this.locationPanel = new ItemLocationPanel(dataSource, userContext, firstPanel, host);
        this.locationPanel.setLocked((this.mode != 0), this.mode);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
            this.locationPanel.setTitle(instructions);
        }
        addStep(this.locationPanel);
        addOptionsPanel();

        this.optionPanel = new RestoreOptionsPanel2(dataSource, userContext, host, this.locationPanel, this.firstPanel, this.optionsPanel);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
            this.optionPanel.setTitle(instructions);
        }
        this.optionPanel.setRestricted((this.mode != 0), this.mode);
        addStep(this.optionPanel);

        this.finishPanel = new FinishPanel(host, dataSource, userContext, this);
        this.finishPanel.setLocked((this.mode != 0), this.mode);
        addStep(this.finishPanel);
        return true;
    }

    @Override
    public boolean saveSettings(UserProfile restore) {
        // The options panel saves its own state before any page writes to the profile.
        this.optionPanel.saveSettings();
        this.firstPanel.collectSelection(restore);
        this.locationPanel.collectOptions(restore);
        boolean isLegal = this.optionPanel.collectOptions(restore);
        
        // A false return leaves the profile partly filled: selection and location data are already
        // written, but the alternate flag and finish data are not.
        if (!isLegal) return false;
        
        if (this.locationPanel.isAlternateSelected()) {
            // mark the restore as going to an alternate location
            restore.optionFlags |= 0x20000000L;
            // status comes from the location panel only for an alternate location; otherwise it
            // keeps its previous value.
            restore.status = this.locationPanel.getStatus();
        }
        
        this.finishPanel.fillRequest(restore);
        return true;
    }

    @Override
    public boolean handleEvent(LocationDialog restore) {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean advanced) {
        // advanced switches local storage on the options page, which is skipped until buildPages
        // has created it.
        if (this.optionPanel != null)
            this.optionPanel.setLocalStorageEnabled(advanced);
    }
}
