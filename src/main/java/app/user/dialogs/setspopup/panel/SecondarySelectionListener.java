/*
 * Forwards each list selection change to SelectExchangeDirEmailsPanel.access$900 with the stored
 * panel, including events still marked as adjusting, since nothing here filters them.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A listener for list selection events.
 */
final class SecondarySelectionListener implements ListSelectionListener {
	private SelectExchangeDirEmailsPanel owner;

	SecondarySelectionListener(SelectExchangeDirEmailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		SelectExchangeDirEmailsPanel.access$900(owner, e);
	}
}
