package app.user.dialogs.newset.panels;

/**
 * Runnable that calls the panel's markChanged method when it is run.
 */
final class PClosure13 implements Runnable {
	private SelectAS400ItemsPanel panel;

	PClosure13(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		this.panel.markChanged();
	}
}
