package app.user.dialogs.setspopup.panel;

/**
 * Focuses the SelectPermissionDirFilesPanel tree, then selects the rows captured before the action.
 */
final class YClosure11 implements Runnable {
	private SelectPermissionDirFilesPanel panel;
	private int[] rows;

	YClosure11(SelectPermissionDirFilesPanel p, int[] rows) {
		this.panel = p;
		this.rows = rows;
	}

	@Override
	public final void run() {
		panel.dirTree.requestFocus();
		panel.dirTree.setSelectionRows(rows);
	}
}
