package app.user.dialogs.newset.panels;

/**
 * Runnable that updates the panel's dialog state.
 */
final class UClosure4 implements Runnable {
	/** Field panel. */
	private TrashRequest panel;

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
	 *            TrashRequest
	 */
	UClosure4(final TrashRequest trashRequest) {
		this.panel = trashRequest;
	}
}
