/*
 * Passes each action event it receives to CredentialsDialog.access$600, along with the dialog
 * instance stored when the listener was created.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordActionListener implements ActionListener {

	private CredentialsDialog caller;
	
	PasswordActionListener(CredentialsDialog c) {
		caller = c;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		CredentialsDialog.access$600(caller, e);
	}

}
