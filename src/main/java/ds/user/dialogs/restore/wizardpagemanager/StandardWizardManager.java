/*
 * Replaces the base wizard's page build with the same four steps but a RestoreLocationPanel3
 * location page, and inherits handleEvent and the rest. The location step is added before the
 * options page is built, the reverse of the base order; the options page still receives the
 * location and selection pages.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import user.dialogs.restore.panels.RestoreSelectionPanel;
import user.dialogs.restore.panels.RestoreLocationPanel3;
import user.dialogs.restore.panels.RestoreOptionsPanel6;
import user.dialogs.restore.panels.FinishPanel;
import app.userapi.UserProfile2;
import ds.api.abstractapi.ApiManager;
import ds.util.dialog.WizardDialog;

public final class StandardWizardManager extends BaseWizardManager
{
    public StandardWizardManager(WizardDialog host, ApiManager ud, UserProfile2 ul)
    {
        super(host, ud, ul);
    }
    
    @Override
    public final boolean buildPages()
    {
        this.firstPage = new RestoreSelectionPanel(this.userContext, this.dataSource, this.host,
                this.mode, this.backupTime, this.backupPath, null, null);
        // A filtered selection panel returns false with no step added; no backup files returns
        // false with only the selection step added.
        if (this.firstPage.isFiltered)
        {
            return false;
        }
        this.addStep(this.firstPage);
        if (!this.firstPage.hasBackupFiles())
        {
            return false;
        }
        this.secondPage = new RestoreLocationPanel3(this.dataSource, this.userContext,
                this.firstPage, this.host, this.mode);
        this.secondPage.setShown(this.mode != 0, this.mode);
        this.addStep(this.secondPage);
        this.navigationPage = new RestoreOptionsPanel6(this.dataSource, this.userContext,
                this.host, this.secondPage, this.firstPage, null);
        this.navigationPage.setLocked(this.mode != 0);
        this.addStep(this.navigationPage);
        this.summaryPage = new FinishPanel(this.host, this.dataSource, this.userContext, this);
        this.summaryPage.setLocked(this.mode != 0, this.mode);
        this.addStep(this.summaryPage);
        return true;
    }
}
