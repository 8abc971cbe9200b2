/*
 * Base wizard page builder whose buildPages adds only the selection page. Subclasses call
 * showFirstPanel first, then add their own pages, and call addOptionsPanel where the performance
 * page belongs. handleEvent needs buildPages to have succeeded, because it reads firstPanel.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import user.dialogs.restore.panels.RestorePerformancePanel;
import user.dialogs.restore.panels.RestoreSelectionPanel;
import ds.util.dialog.WizardDialog;

public class BaseRestoreWizardManager extends AbstractRestorePage {
    protected RestoreSelectionPanel firstPanel;
    protected RestorePerformancePanel optionsPanel;
    
    /** Creates a new instance of BaseRestoreWizardManager */
    public BaseRestoreWizardManager(WizardDialog restoreWizard, ApiManager api, UserProfile2 mode) {
        super(restoreWizard, api, mode);
    }

    protected boolean showFirstPanel() {
        firstPanel = new RestoreSelectionPanel(userContext, dataSource, 
                                                                                host, 
                                                                                mode, 
                                                                                backupTime, 
                                                                                backupPath, 
                                                                                null, 
                                                                                null);
        // With mode 3 and a restore size below 5, the advanced settings on the selection page are
        // turned off.
        if (mode == 3 && restoreSize < 5L) 
            firstPanel.setAdvancedEnabled(false);
        
        // A filtered selection page is not added and false is returned, which makes every
        // buildPages here stop without adding further pages.
        if (firstPanel.isFiltered) return false;
        addStep(firstPanel);
        return true;
    }

    protected final void addOptionsPanel() {
        boolean isUnlocked = (mode == 0);
        // optionsPanel stays null when the setting check fails, and subclasses pass the field on
        // to their option panels as it is.
        if (RestorePerformancePanel.isValidSetting(userContext.status, isUnlocked)) {
            optionsPanel = new RestorePerformancePanel(host, dataSource, userContext, mode);
            addStep(optionsPanel);
        }
    }
    
    @Override
    public boolean buildPages() {
        if (!showFirstPanel()) return false;
        
        return true;
    }

    @Override
    public boolean saveSettings(UserProfile profile) {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean handleEvent(LocationDialog restore) {
        firstPanel.fillRestoreRequest(restore);
        return true;
    }

    @Override
    public void setPagesVisible(boolean advanced) {
        // noop
    }
}
