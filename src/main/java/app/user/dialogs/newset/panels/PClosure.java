/*
 * Runnable that moves keyboard focus to the itemTree of the SelectAS400ItemsPanel it was given.
 */
package app.user.dialogs.newset.panels;

final class PClosure implements Runnable {
	private SelectAS400ItemsPanel panel;

	PClosure(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		this.panel.itemTree.requestFocus();
	}
}
