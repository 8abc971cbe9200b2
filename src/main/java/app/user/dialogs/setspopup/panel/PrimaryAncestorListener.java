/*
 * Reacts only when an ancestor is added, forwarding that event with the stored panel to
 * SelectDirFilesPanel3.access$000.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A listener for ancestor events of the panel.
 */
final class PrimaryAncestorListener implements AncestorListener {
	private SelectDirFilesPanel3 owner;

	PrimaryAncestorListener(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	/**
	 * Ancestor moves are ignored.
	 */
	@Override
	public final void ancestorMoved(AncestorEvent event) {}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
		SelectDirFilesPanel3.access$000(owner, event);
	}

	/**
	 * Removal is ignored, so access$000 also runs on any later add that follows a removal.
	 */
	@Override
	public final void ancestorRemoved(AncestorEvent event) {}
}
