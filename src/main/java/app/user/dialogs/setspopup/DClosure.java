package app.user.dialogs.setspopup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the dialog's window closing and opening events to the dialog.
 */
final class DClosure extends WindowAdapter {
	/**
	 * Set once in the constructor and never reassigned, so each listener serves exactly one
	 * dialog.
	 */
	private CredentialsDialog outer;

	DClosure(final CredentialsDialog credentialsDialog) {
		super();
		outer = credentialsDialog;
	}

	@Override
	public final void windowClosing (
	    final WindowEvent e) {
		// The dialog instance goes first so the static handler can act on the right window.
		CredentialsDialog.access$000(outer, e);
	}

	@Override
	public final void windowOpened (
	    final WindowEvent e) {
		CredentialsDialog.access$100(outer, e);
	}
}
