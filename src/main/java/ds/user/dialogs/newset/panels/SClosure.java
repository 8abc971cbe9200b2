package ds.user.dialogs.newset.panels;

/**
 * Deferred task that gives keyboard focus to the page's share tree.
 */
final class SClosure implements Runnable {
	SClosure(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void run() {
		this.panel.shareTree.requestFocus();
	}

	private ExtraPage panel;
}
