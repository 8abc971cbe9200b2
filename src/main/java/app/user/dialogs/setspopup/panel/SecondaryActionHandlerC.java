/*
 * Forwards every action event, unchanged, to SelectExchangeDirEmailsPanel.access$1200 along with
 * the panel held in owner since construction.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for action events.
 */
final class SecondaryActionHandlerC implements ActionListener {
	private SelectExchangeDirEmailsPanel owner;

	SecondaryActionHandlerC(SelectExchangeDirEmailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SelectExchangeDirEmailsPanel.access$1200(owner, e);
	}
}
