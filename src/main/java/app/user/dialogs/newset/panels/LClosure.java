package app.user.dialogs.newset.panels;

/**
 * Gives the keyboard focus to the shares tree.
 */
final class LClosure
implements Runnable {

	private PermissionDirFilesPanel panel;

	LClosure(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		// Runs later on the event thread, so the tree is asked for focus only once it can take it.
		panel.sharesTree.requestFocus();
	}

}
