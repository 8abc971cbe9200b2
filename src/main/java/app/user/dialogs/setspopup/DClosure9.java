package app.user.dialogs.setspopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the dialog.
 */
final class DClosure9 implements ActionListener {
	/**
	 * handle the outer class.
	 */
	private CredentialsDialog outer;

	/**
	 * Stores the dialog once; whatever is passed in, null included, is forwarded unchanged later.
	 */
	DClosure9(final CredentialsDialog credentialsDialog) {
		outer = credentialsDialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Routes the event through a static entry point on the dialog, passing this listener's
		// dialog.
		CredentialsDialog.access$800(outer, e);
	}
}
