/*
 * Passes each action event, together with the dialog it holds, to CredentialsDialog.access$500.
 */
package app.user.dialogs.setspopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the dialog.
 */
final class DClosure6 implements ActionListener {
	private CredentialsDialog outer;

	DClosure6(final CredentialsDialog credentialsDialog) {
		outer = credentialsDialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The event goes on unchanged; any work on it happens in that static method.
		CredentialsDialog.access$500(outer, e);
	}
}
