package app.user.dialogs.newset.panels;

/**
 * Deferred task that makes the page re-evaluate its dialog state.
 */
final class SClosure11 implements Runnable {
	SClosure11(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void run() {
		this.panel.updateDialogState();
	}

	private SelectDirFilesPanel panel;
}
