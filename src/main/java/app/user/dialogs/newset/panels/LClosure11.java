package app.user.dialogs.newset.panels;

/**
 * Lets the panel update its validity state.
 */
final class LClosure11
implements Runnable {

	private PermissionDirFilesPanel panel;

	LClosure11(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		// Runs as a deferred task, so validity is checked after the pending events have been
		// handled.
		panel.updateValidity();
	}

}
