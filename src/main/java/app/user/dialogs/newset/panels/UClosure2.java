package app.user.dialogs.newset.panels;

/**
 * Runnable that focuses the panel's tree and selects the given rows.
 */
final class UClosure2 implements Runnable {
	/** Field rows. */
	private int[] rows;

	/** Field panel. */
	private VssWritersPanel panel;

	/**
	 * Method run.
	 */
	@Override
	public final void run() {
		// Focus is requested before the selection is set, so the selection change happens while
		// the tree already has, or is about to get, the focus.
		panel.tree.requestFocus();
		// The array passed to the constructor is used as is, so changes to it by the caller before
		// run time change which rows get selected.
		panel.tree.setSelectionRows(rows);
	}

	/**
	 * Constructor for UClosure2.
	 * 
	 * @param trashRequest
	 *            VssWritersPanel
	 * @param ints
	 *            int[]
	 */
	UClosure2(final VssWritersPanel trashRequest, final int[] ints) {
		this.panel = trashRequest;
		this.rows = ints;
	}
}
