package app.user.dialogs.setspopup.panel;

/**
 * Focuses the SqlItemsPanel2 tree, then selects the rows captured before the action.
 */
final class ZClosure5 implements Runnable {
	private SqlItemsPanel2 panel;
	private int[] rows;

	ZClosure5(SqlItemsPanel2 p, int[] rows) {
		this.panel = p;
		this.rows = rows;
	}

	@Override
	public final void run() {
		panel.databaseTree.requestFocus();
		panel.databaseTree.setSelectionRows(rows);
	}
}
