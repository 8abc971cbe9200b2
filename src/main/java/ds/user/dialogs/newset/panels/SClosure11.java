package ds.user.dialogs.newset.panels;

/**
 * Deferred task that makes the page re-evaluate its dialog state.
 */
final class SClosure11 implements Runnable {
	SClosure11(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void run() {
		this.panel.updateDialogState();
	}

	private ExtraPage panel;
}
