package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards only ancestor-added events to the page; move and remove events are ignored.
 */
final class SClosure12 implements AncestorListener {
	SClosure12(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	/**
	 * Intentionally empty; only additions to the hierarchy matter.
	 */
	public final void ancestorMoved(AncestorEvent event) {
	}

	public final void ancestorAdded(AncestorEvent event) {
		SelectDirFilesPanel.access$100(this.panel, event);
	}

	public final void ancestorRemoved(AncestorEvent event) {
	}

	private SelectDirFilesPanel panel;
}
