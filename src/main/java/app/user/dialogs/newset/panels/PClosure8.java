/*
 * Runnable that requests focus for the panel's itemTree and then selects the tree rows it was
 * built with.
 */
package app.user.dialogs.newset.panels;

final class PClosure8 implements Runnable {
	private int[] rows;
	private SelectAS400ItemsPanel panel;

	PClosure8(SelectAS400ItemsPanel panel, int[] rows) {
		this.panel = panel;
		this.rows = rows;
	}

	@Override
	public final void run() {
		panel.itemTree.requestFocus();
		panel.itemTree.setSelectionRows(rows);
	}
}
