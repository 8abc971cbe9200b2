/*
 * When run, gives the panel's folder tree focus and then selects the stored row indexes.
 */
package app.user.dialogs.newset.panels;

final class RestoreRowSelectionRunnable implements Runnable
{
	private SelectDirEmailsPanel panel;
	private int[] rows;

    RestoreRowSelectionRunnable(SelectDirEmailsPanel panel,int[] rowsに)
    {
        this.panel = panel;
        rows = rowsに;
    }

    public void run()
    {
    	// Focus is requested before the selection is set.
    	panel.folderTree.requestFocus();
    	panel.folderTree.setSelectionRows(rows);
    }
}
