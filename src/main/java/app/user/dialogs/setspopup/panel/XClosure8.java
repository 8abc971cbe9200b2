package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener forwarding the event to its MailboxPickerDialog handler.
 */
final class XClosure8 implements TreeSelectionListener {
	private MailboxPickerDialog panel;

	XClosure8(MailboxPickerDialog p) {
		this.panel = p;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		MailboxPickerDialog.access$200(this.panel, e);
	}
}
