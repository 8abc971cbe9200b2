/*
 * When run, gives the panel's itemTree focus, then selects in it the rows passed to the
 * constructor.
 */
package app.user.dialogs.newset.panels;

final class PClosure11 implements Runnable {
	private int[] rows;
	private SelectAS400ItemsPanel panel;

	PClosure11(SelectAS400ItemsPanel panel, int[] rows) {
		this.panel = panel;
		this.rows = rows;
	}

	@Override
	public final void run() {
		panel.itemTree.requestFocus();
		panel.itemTree.setSelectionRows(rows);
	}
}
