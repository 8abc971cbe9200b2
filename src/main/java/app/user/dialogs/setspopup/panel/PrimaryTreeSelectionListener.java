/*
 * Forwards each tree selection change to SelectDirFilesPanel3.access$200 with the stored panel; a
 * TreeSelectionEvent carries removed as well as added paths, so deselections arrive too.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A listener for tree selection events.
 */
final class PrimaryTreeSelectionListener implements TreeSelectionListener {
	private SelectDirFilesPanel3 owner;

	PrimaryTreeSelectionListener(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		SelectDirFilesPanel3.access$200(owner, e);
	}
}
