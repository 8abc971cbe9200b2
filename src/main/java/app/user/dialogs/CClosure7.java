/*
 * Forwards every action event, with the dialog given at construction, to the static
 * VersionListDialog.access$600.
 */
package app.user.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure7 implements ActionListener {
	private VersionListDialog adaptee;
	CClosure7(VersionListDialog adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		VersionListDialog.access$600(adaptee, e);
	}
}
