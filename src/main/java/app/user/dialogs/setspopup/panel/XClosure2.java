package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener forwarding the event to its MailboxPickerDialog handler.
 */
final class XClosure2 implements ListSelectionListener {
	private MailboxPickerDialog panel;

	XClosure2(MailboxPickerDialog p) {
		this.panel = p;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		MailboxPickerDialog.access$900(this.panel, e);
	}
}
