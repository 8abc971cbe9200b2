/*
 * When run, focuses the panel's tree, then selects the stored row indices, replacing its current
 * selection.
 */
package app.user.dialogs.newset.panels;

final class SClosure7 implements Runnable {
	SClosure7(SelectDirFilesPanel dirFilesPanel, int[] rows) {
		this.panel = dirFilesPanel;
		// The array is kept by reference, so changing it before run alters the rows selected.
		this.rows = rows;
	}

	public final void run() {
		this.panel.tree.requestFocus();
		this.panel.tree.setSelectionRows(this.rows);
	}

	private SelectDirFilesPanel panel;
	private int[] rows;
}
