package app.user.dialogs.newset.panels;

/**
 * Rechecks the panel's OK state when run.
 */
final class TableReloadRunnable implements Runnable
{
	private SelectDirFilesPanel2 panel;

    TableReloadRunnable(SelectDirFilesPanel2 $)
    {
        panel = $;
    }

    public void run()
    {
         panel.updateOkState();
    }
}
