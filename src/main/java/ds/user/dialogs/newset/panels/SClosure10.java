package ds.user.dialogs.newset.panels;

/**
 * Deferred task that focuses the share tree and then selects the given rows.
 */
final class SClosure10 implements Runnable {
	SClosure10(ExtraPage extraPage, int[] rows) {
		this.panel = extraPage;
		this.rows = rows;
	}

	public final void run() {
		this.panel.shareTree.requestFocus();
		// Selection is applied after focus is requested; the rows array is used as passed, not
		// copied here.
		this.panel.shareTree.setSelectionRows(this.rows);
	}

	private ExtraPage panel;
	private int[] rows;
}
