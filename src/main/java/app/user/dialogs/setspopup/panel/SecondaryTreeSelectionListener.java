/*
 * Passes each tree selection change, whether paths were added or removed, to
 * SelectExchangeDirEmailsPanel.access$200 together with the panel fixed at construction.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A listener for tree selection events.
 */
final class SecondaryTreeSelectionListener implements TreeSelectionListener {
	private SelectExchangeDirEmailsPanel owner;

	SecondaryTreeSelectionListener(SelectExchangeDirEmailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		SelectExchangeDirEmailsPanel.access$200(owner, e);
	}
}
