/*
 * Passes window closing and opening events, together with the dialog held since construction, to
 * two static methods of VersionListDialog.
 */
package app.user.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CClosure2 extends WindowAdapter {
	private VersionListDialog adaptee;
	CClosure2 (VersionListDialog adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public final void windowClosing(WindowEvent e) {
		// Closing goes to access$000 and opening to access$100.
		VersionListDialog.access$000(adaptee, e);
	}
	@Override
	public final void windowOpened(WindowEvent e) {
		VersionListDialog.access$100(adaptee, e);
	}
}
