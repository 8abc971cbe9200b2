package app.user.dialogs.newset.panels;

/**
 * Runnable that gives the panel's tree the focus.
 */
final class UClosure implements Runnable {
	/** Field panel. */
	private VssWritersPanel panel;

	/**
	 * Method run.
	 */
	@Override
	public final void run() {
		// The tree is read at run time, not at construction, so the focus goes to whatever tree
		// the panel holds when this runnable executes.
		panel.tree.requestFocus();
	}

	/**
	 * Constructor for UClosure.
	 * 
	 * @param trashRequest
	 *            VssWritersPanel
	 */
	UClosure(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
