/*
 * Enables the wizard's Next step only while the panel's selected-items model holds at least one
 * entry; a size of 0 disables it.
 */
package app.user.dialogs.newset.panels;

import ds.util.dialog.WizardDialog;

final class EnableStateRunnable implements Runnable
{
	private SelectDirEmailsPanel panel;
	private WizardDialog wizardDialog;

    EnableStateRunnable(SelectDirEmailsPanel panel,WizardDialog wizardDialog)
    {
        this.panel = panel;
        this.wizardDialog = wizardDialog;
    }

    public void run()
    {
        wizardDialog.setNextEnabledDelayed(panel.selectedItemsModel.getSize() > 0);
    }
}
