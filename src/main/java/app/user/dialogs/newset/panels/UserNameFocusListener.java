/*
 * Passes focus-lost events to CredentialsDialog.access$300 with the stored dialog; focus-gained
 * events do nothing.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class UserNameFocusListener extends FocusAdapter {
	
	private CredentialsDialog caller;
	
	UserNameFocusListener(CredentialsDialog c) {
		caller = c;
	}

	@Override
	public final void focusLost(FocusEvent e) {
		CredentialsDialog.access$300(caller, e);
	}
	
}
