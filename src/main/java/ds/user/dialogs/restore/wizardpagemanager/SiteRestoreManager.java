/*
 * Wizard for a site restore, with these pages: selection, server location, an optional performance
 * page, options and finish. Outside mode 0 the location page is locked, the location and options
 * pages get instruction texts, detailed logging on the options page is locked, and the finish page
 * is locked. saveSettings writes selection, options and location into the profile, strips leading
 * backslashes from firstName, flags alternate locations and lets the finish page write last.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestorePanel;
import user.dialogs.restore.panels.ServerLocationPanel;
import ds.util.dialog.WizardDialog;

public final class SiteRestoreManager extends BaseRestoreWizardManager {
    private ServerLocationPanel locationPanel;
    private RestorePanel optionPanel;
    private FinishPanel finishPanel;

    /** Creates a new instance of SiteRestoreManager */
    public SiteRestoreManager(WizardDialog restoreWizard, ApiManager api, UserProfile2 mode) {
        super(restoreWizard, api, mode);
    }

    @Override
    public boolean buildPages() {
        if (!showFirstPanel()) return false;
        
        // The location page reads from the selection page, and the options page below reads from
        // both.
        this.locationPanel = new ServerLocationPanel(dataSource, userContext, this.firstPanel, host);
        this.locationPanel.setLocked((this.mode != 0), this.mode);
        if (this.mode != 0) {
            String message = Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
            this.locationPanel.setTitle(message);
        }
        addStep(this.locationPanel);
        addOptionsPanel();

        // The performance panel passed in may be null when addOptionsPanel skipped it.
        this.optionPanel = new RestorePanel(dataSource, userContext, host, this.locationPanel, this.firstPanel, this.optionsPanel);
        if (this.mode != 0) {
            String message = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
            this.optionPanel.setDescription(message);
        }
        this.optionPanel.setDetailedLogLocked((this.mode != 0), this.mode);
        addStep(this.optionPanel);

        this.finishPanel = new FinishPanel(host, dataSource, userContext, this);
        this.finishPanel.setLocked((this.mode != 0), this.mode);
        addStep(this.finishPanel);
        return true;
    }

    @Override
    public boolean saveSettings(UserProfile restore) {
        // Options are written before location, so location values replace any field both pages
        // set.
        this.firstPanel.collectSelection(restore);
        this.optionPanel.applyToOptions(restore);
        this.locationPanel.applyTo(restore);
        
        // Strips every leading backslash. An empty or all-backslash firstName ends up empty.
        if (restore.firstName.startsWith("\\")) {
            while (restore.firstName.startsWith("\\"))
                restore.firstName = restore.firstName.substring(1);
        }

        
        // The alternate bit is ORed in, keeping the bits the pages above have set.
        if (this.locationPanel.isAlternateSelected()) {
            // mark the restore as going to an alternate location
            restore.optionFlags |= 0x20000000L;
        }
        
        // The finish page writes last, after the flag has been set.
        this.finishPanel.fillRequest(restore);
        return true;
    }

    @Override
    public boolean handleEvent(LocationDialog restore) {
        // Any call throws UnsupportedOperationException, because this wizard works through
        // saveSettings.
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean advanced) {
        // Skipped until buildPages has created optionPanel.
        if (this.optionPanel != null)
            this.optionPanel.setLocalStorage(advanced);
    }
}
