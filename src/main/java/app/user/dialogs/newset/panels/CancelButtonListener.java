/*
 * Passes each action event it receives to CredentialsDialog.access$800, along with the dialog
 * instance stored when the listener was created.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

	private CredentialsDialog caller;
	
	CancelButtonListener(CredentialsDialog c) {
		caller = c;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		CredentialsDialog.access$800(caller, e);
	}

}
