/*
 * Wizard for a database restore, with pages in this order: selection, database location, an
 * optional performance page, options and finish. In any mode other than 0 the location and options
 * pages get instruction titles, and the options and finish pages are locked. saveSettings gathers
 * every page into one profile and must run after buildPages has succeeded, because it uses the
 * panels buildPages creates.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreLocationPanel;
import user.dialogs.restore.panels.RestoreOptionsPanel3;
import ds.util.dialog.WizardDialog;

public final class DatabaseRestoreManager extends BaseRestoreWizardManager {
    private RestoreLocationPanel databaseLocationPanel;
    private RestoreOptionsPanel3 optionPanel;
    private FinishPanel finishPanel;

    /** Creates a new instance of DatabaseRestoreManager */
    public DatabaseRestoreManager(WizardDialog restoreWizard, ApiManager api, UserProfile2 mode) {
        super(restoreWizard, api, mode);
    }


    @Override
    public boolean buildPages() {
        if (!showFirstPanel()) return false;

        this.databaseLocationPanel = new RestoreLocationPanel(dataSource, 
                                            userContext, 
                                            host, 
                                            (this.mode != 0));
            
        addStep(this.databaseLocationPanel);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectDBLocation");
            this.databaseLocationPanel.setTitle(instructions);
        }
        addOptionsPanel();

        // The options page receives the selection page and the performance panel, which is null
        // when addOptionsPanel added nothing.
        this.optionPanel = new RestoreOptionsPanel3(dataSource, userContext, host, this.firstPanel, this.optionsPanel);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectOption");
            this.optionPanel.setTitle(instructions);
        }
        this.optionPanel.setLocked((this.mode != 0), this.mode);
        addStep(this.optionPanel);


        this.finishPanel = new FinishPanel(host, dataSource, userContext, this);
        this.finishPanel.setLocked((this.mode != 0), this.mode);
        addStep(this.finishPanel);
        return true;
    }

    @Override
    public boolean saveSettings(UserProfile restore) {
        // Pages write in this order: selection, options, location. The backslash cleanup then runs
        // on whatever firstName they left.
        this.firstPanel.collectSelection(restore);
        this.optionPanel.applyOptions(restore);
        this.databaseLocationPanel.applyToRequest(restore);
        
        // Strips leading backslashes from firstName. An empty value, or one made only of
        // backslashes, ends up empty.
        if (restore.firstName.startsWith("\\")) {
            while (restore.firstName.startsWith("\\"))
                restore.firstName = restore.firstName.substring(1);
        }

        // The alternate-location bit is ORed in, so any bits the pages already set remain.
        if (this.databaseLocationPanel.isAlternateSelected()) {
            // mark the restore as going to an alternate location
            restore.optionFlags |= 0x20000000L;
        }
        
        // The finish page writes last, so any field it sets wins over the earlier pages.
        this.finishPanel.fillRequest(restore);
        return true;
    }

    @Override
    public boolean handleEvent(LocationDialog restore) {
        // This wizard does not use handleEvent, and any call throws.
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean advanced) {
        // Guarded because optionPanel stays null until buildPages gets past the selection page.
        if (this.optionPanel != null)
            this.optionPanel.setAdvanced(advanced);
    }
}
