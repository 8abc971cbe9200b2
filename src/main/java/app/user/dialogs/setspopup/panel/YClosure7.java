package app.user.dialogs.setspopup.panel;

/**
 * Focuses the SelectPermissionDirFilesPanel tree, then selects the rows captured before the action.
 */
final class YClosure7 implements Runnable {
	private SelectPermissionDirFilesPanel panel;
	private int[] rows;

	YClosure7(SelectPermissionDirFilesPanel p, int[] rows) {
		this.panel = p;
		this.rows = rows;
	}

	@Override
	public final void run() {
		panel.dirTree.requestFocus();
		panel.dirTree.setSelectionRows(rows);
	}
}
