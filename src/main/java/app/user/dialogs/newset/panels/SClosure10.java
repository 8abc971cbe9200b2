package app.user.dialogs.newset.panels;

/**
 * Deferred task that focuses the share tree and then selects the given rows.
 */
final class SClosure10 implements Runnable {
	SClosure10(SelectDirFilesPanel dirFilesPanel, int[] rows) {
		this.panel = dirFilesPanel;
		this.rows = rows;
	}

	public final void run() {
		this.panel.tree.requestFocus();
		// Selection is applied after focus is requested; the rows array is used as passed, not
		// copied here.
		this.panel.tree.setSelectionRows(this.rows);
	}

	private SelectDirFilesPanel panel;
	private int[] rows;
}
