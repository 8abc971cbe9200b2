package app.user.dialogs.newset.panels;

/**
 * Restores the given row selection in the share tree, requesting focus first.
 */
final class TableRestoreRowsFourthRunnable implements Runnable
{
	private int[] rows;
	private SelectDirFilesPanel2 panel;

    TableRestoreRowsFourthRunnable(SelectDirFilesPanel2 panel,int[] rowsに)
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
