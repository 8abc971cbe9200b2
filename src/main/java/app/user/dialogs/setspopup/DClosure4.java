/*
 * Hands each loss of focus, together with its dialog, to CredentialsDialog.access$300.
 */
package app.user.dialogs.setspopup;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus lost events to the dialog.
 */
final class DClosure4 extends FocusAdapter {
	private CredentialsDialog outer;

	DClosure4(final CredentialsDialog credentialsDialog) {
		super();
		outer = credentialsDialog;
	}

	/**
	 * Focus gained is not overridden, so it falls to FocusAdapter's empty default and nothing is
	 * forwarded.
	 */
	@Override
	public final void focusLost (
	    final FocusEvent e) {
		CredentialsDialog.access$300(outer, e);
	}
}
