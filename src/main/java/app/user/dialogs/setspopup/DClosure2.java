/*
 * Hands each key release, together with its dialog, to CredentialsDialog.access$1000.
 */
package app.user.dialogs.setspopup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key release events to the dialog.
 */
final class DClosure2 extends KeyAdapter {
	private CredentialsDialog outer;

	DClosure2(final CredentialsDialog credentialsDialog) {
		super();
		outer = credentialsDialog;
	}

	/**
	 * Key presses and typed keys are not overridden, so they fall to KeyAdapter's empty defaults.
	 */
	@Override
	public final void keyReleased (
	    final KeyEvent e) {
		CredentialsDialog.access$1000(outer, e);
	}
}
