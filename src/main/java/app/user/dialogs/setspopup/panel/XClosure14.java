package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener (focus gained) forwarding the event to its MailboxPickerDialog handler.
 */
final class XClosure14 extends FocusAdapter {
	private MailboxPickerDialog panel;

	XClosure14(MailboxPickerDialog p) {
		this.panel = p;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		MailboxPickerDialog.access$800(this.panel, e);
	}
}
