package app.user.dialogs.newset.panels;

/**
 * Runnable that updates the panel's dialog state.
 */
final class UClosure4 implements Runnable {
	/** Field panel. */
	private VssWritersPanel panel;

	/**
	 * Method run.
	 */
	@Override
	public final void run() {
		// The update runs whenever this runnable executes, so state changes made before that point
		// are the ones it sees.
		panel.updateDialogState();
	}

	/**
	 * Constructor for UClosure4.
	 * 
	 * @param trashRequest
	 *            VssWritersPanel
	 */
	UClosure4(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
