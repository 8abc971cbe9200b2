/*
 * Passes each action event it receives to CredentialsDialog.access$700 together with the dialog
 * instance stored at construction.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {

	private CredentialsDialog caller;
	
	OkButtonListener(CredentialsDialog c) {
		caller = c;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		CredentialsDialog.access$700(caller, e);
	}

}
