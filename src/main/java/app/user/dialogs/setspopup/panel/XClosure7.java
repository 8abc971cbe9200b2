package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener (focus gained) forwarding the event to its MailboxPickerDialog handler.
 */
final class XClosure7 extends FocusAdapter {
	private MailboxPickerDialog panel;

	XClosure7(MailboxPickerDialog p) {
		this.panel = p;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		MailboxPickerDialog.access$100(this.panel, e);
	}
}
