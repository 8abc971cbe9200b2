/*
 * Wizard for a site collection restore, with these pages: selection, site page, an optional
 * performance page, options and finish. Outside mode 0 the site and options pages get instruction
 * titles, and the options and finish pages are locked. saveSettings copies every page into the
 * profile, trims leading backslashes from firstName and marks alternate-location restores before
 * the finish page writes.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import app.userapi.UserProfile;
import app.userapi.UserProfile2;
import app.userapi.LocationDialog;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.Messages;
import user.dialogs.restore.panels.FinishPanel;
import user.dialogs.restore.panels.RestoreOptionsPanel3;
import user.dialogs.restore.panels.RestorePanel2;
import ds.util.dialog.WizardDialog;

public final class SiteCollectionRestoreManager extends BaseRestoreWizardManager {
    private RestorePanel2 sitePanel;
    private RestoreOptionsPanel3 optionPanel;
    private FinishPanel finishPanel;

    /** Creates a new instance of SiteCollectionRestoreManager */
    public SiteCollectionRestoreManager(WizardDialog restoreWizard, ApiManager api, UserProfile2 mode) {
        super(restoreWizard, api, mode);
    }

    @Override
    public boolean buildPages() {
        if (!showFirstPanel()) return false;

        // The site page reads from the selection page and gets true as its last argument in every
        // mode except 0.
        this.sitePanel = new RestorePanel2(dataSource, 
                                            userContext, 
                                            this.firstPanel, 
                                            host, 
                                            (this.mode != 0));
        addStep(this.sitePanel);
        if (this.mode != 0) {
            String instructions = Messages.getString("dialogs.restore.RestoreWizard.SelectLocation");
            this.sitePanel.setTitle(instructions);
        }
        addOptionsPanel();

        // The options page shares the selection page and the performance panel, which is null when
        // no performance page was added.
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
        // The backslash cleanup below runs only after all three pages have written, so it also
        // covers a firstName set by the site page.
        this.firstPanel.collectSelection(restore);
        this.optionPanel.applyOptions(restore);
        this.sitePanel.applyTo(restore);
        
        // Removes leading backslashes. For example, "\\\\srv" becomes "srv". An empty firstName,
        // or one made only of backslashes, ends up empty.
        if (restore.firstName.startsWith("\\")) {
            while (restore.firstName.startsWith("\\"))
                restore.firstName = restore.firstName.substring(1);
        }
        
        // The site page alone decides the alternate location here, and the bit is ORed in so
        // earlier bits survive.
        if (this.sitePanel.isAlternateSelected()) {
            // mark the restore as going to an alternate location
            restore.optionFlags |= 0x20000000L;
        }

        // The finish page writes last, so its values override any field set earlier.
        this.finishPanel.fillRequest(restore);
        return true;
    }

    @Override
    public boolean handleEvent(LocationDialog restore) {
        // This wizard does not use handleEvent, and any call throws UnsupportedOperationException.
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPagesVisible(boolean advanced) {
        // Skipped while optionPanel is null, that is, before buildPages has reached it.
        if (this.optionPanel != null)
            this.optionPanel.setAdvanced(advanced);
    }
}
