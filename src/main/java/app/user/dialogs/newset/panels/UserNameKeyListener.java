/*
 * Passes key-released events to CredentialsDialog.access$400 with the stored dialog; other key
 * events do nothing.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class UserNameKeyListener extends KeyAdapter {
	
	private CredentialsDialog caller;
	
	UserNameKeyListener(CredentialsDialog c) {
		caller = c;
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		CredentialsDialog.access$400(caller, e);
	}
	
}
