package app.user.dialogs.setspopup.panel;

/**
 * Task that restores the selected rows in a Salesforce tree
 */

final class RestoreTreeSelectionTask implements Runnable {
	private int[] selectionRows;
	private SalesforceItemsPanel panel;

	RestoreTreeSelectionTask(SalesforceItemsPanel panel, int[] selectionRows) {
		this.panel = panel;
		this.selectionRows = selectionRows;
	}

	@Override
	public final void run() {
		// Focus is requested before rows are set so the restored selection shows in a focused
		// tree.
		panel.dbTree.requestFocus();
		panel.dbTree.setSelectionRows(selectionRows);
	}
}
