package ds.user.dialogs.newset.panels;

/**
 * Deferred task that focuses the share tree and then selects the rows given.
 */
final class SClosure7 implements Runnable {
	SClosure7(ExtraPage extraPage, int[] rows) {
		this.panel = extraPage;
		this.rows = rows;
	}

	public final void run() {
		this.panel.shareTree.requestFocus();
		this.panel.shareTree.setSelectionRows(this.rows);
	}

	private ExtraPage panel;
	private int[] rows;
}
