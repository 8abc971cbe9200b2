/*
 * When run, gives the dialog's share tree focus and then selects the stored row indexes, in that
 * order.
 */
package ds.user.dialogs.newset.panels;

final class TableRestoreRowsRunnable implements Runnable
{
	private MailboxPickerDialog panel;
	private int[] rows;

    TableRestoreRowsRunnable(MailboxPickerDialog panel,int[] rowsに)
    {
        this.panel = panel;
        rows = rowsに;
    }

    public void run()
    {
    	panel.shareTree.requestFocus();
    	panel.shareTree.setSelectionRows(rows);
    }
}
