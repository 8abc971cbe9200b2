package ds.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards only ancestor-added events to the page; move and remove events are ignored.
 */
final class SClosure12 implements AncestorListener {
	SClosure12(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	/**
	 * Intentionally empty; only additions to the hierarchy matter.
	 */
	public final void ancestorMoved(AncestorEvent event) {
	}

	public final void ancestorAdded(AncestorEvent event) {
		ExtraPage.onAncestorAdded(this.panel, event);
	}

	public final void ancestorRemoved(AncestorEvent event) {
	}

	private ExtraPage panel;
}
