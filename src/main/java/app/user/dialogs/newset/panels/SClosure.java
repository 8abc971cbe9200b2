/*
 * When run, gives keyboard focus to the given SelectDirFilesPanel's tree.
 */
package app.user.dialogs.newset.panels;

final class SClosure implements Runnable {
	SClosure(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void run() {
		this.panel.tree.requestFocus();
	}

	private SelectDirFilesPanel panel;
}
