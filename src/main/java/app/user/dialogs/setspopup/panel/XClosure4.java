package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its MailboxPickerDialog handler.
 */
final class XClosure4 implements ActionListener {
	private MailboxPickerDialog panel;

	XClosure4(MailboxPickerDialog p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		MailboxPickerDialog.access$1100(this.panel, e);
	}
}
