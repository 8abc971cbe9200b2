package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Ancestor listener forwarding ancestorAdded to its MailboxPickerDialog handler.
 */
final class XClosure implements AncestorListener {
	private MailboxPickerDialog panel;

	XClosure(MailboxPickerDialog p) {
		this.panel = p;
	}

	@Override
	public final void ancestorAdded(AncestorEvent e) {
		MailboxPickerDialog.access$000(this.panel, e);
	}

	@Override
	public final void ancestorRemoved(AncestorEvent e) {
	}

	@Override
	public final void ancestorMoved(AncestorEvent e) {
	}
}
