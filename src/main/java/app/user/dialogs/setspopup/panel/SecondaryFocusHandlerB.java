/*
 * Sends only focus gains to SelectExchangeDirEmailsPanel.access$800 with the owning panel; losing
 * focus triggers nothing here.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A listener for gaining focus.
 */
final class SecondaryFocusHandlerB extends FocusAdapter {
	private SelectExchangeDirEmailsPanel owner;

	SecondaryFocusHandlerB(SelectExchangeDirEmailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		SelectExchangeDirEmailsPanel.access$800(owner, e);
	}
}
