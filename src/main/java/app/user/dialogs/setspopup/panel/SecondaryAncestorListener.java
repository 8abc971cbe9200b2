/*
 * Reacts only to an ancestor being added, forwarding that event and the stored panel to
 * SelectExchangeDirEmailsPanel.access$000.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A listener for ancestor events of the panel.
 */
final class SecondaryAncestorListener implements AncestorListener {
	private SelectExchangeDirEmailsPanel owner;

	SecondaryAncestorListener(SelectExchangeDirEmailsPanel owner) {
		this.owner = owner;
	}

	/**
	 * Moves of an ancestor are ignored.
	 */
	@Override
	public final void ancestorMoved(AncestorEvent event) {}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
		SelectExchangeDirEmailsPanel.access$000(owner, event);
	}

	/**
	 * Removal does nothing, so access$000 runs again on each later add, including one that follows
	 * a removal.
	 */
	@Override
	public final void ancestorRemoved(AncestorEvent event) {}
}
