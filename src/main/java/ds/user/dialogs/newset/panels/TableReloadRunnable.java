/*
 * When run, only calls updateOkState on the stored MailboxPickerDialog, so the call can be queued.
 */
package ds.user.dialogs.newset.panels;

final class TableReloadRunnable implements Runnable
{
	private MailboxPickerDialog panel;

    TableReloadRunnable(MailboxPickerDialog $)
    {
        panel = $;
    }

    public void run()
    {
         panel.updateOkState();
    }
}
