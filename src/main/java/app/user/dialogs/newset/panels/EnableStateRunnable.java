package app.user.dialogs.newset.panels;

import ds.util.dialog.WizardDialog;

/**
 * Enables the wizard's Next step only while the selected items model holds at least one entry.
 */
final class EnableStateRunnable implements Runnable
{
	private SelectDirEmailsPanel panel;
	private WizardDialog state;

    EnableStateRunnable(SelectDirEmailsPanel panel,WizardDialog nextState)
    {
        this.panel = panel;
        this.state = nextState;
    }

    public void run()
    {
        state.setNextEnabledDelayed(panel.selectedItemsModel.getSize() > 0);
    }
}
