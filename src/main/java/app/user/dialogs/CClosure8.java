/*
 * Forwards every action event, with the dialog given at construction, to the static
 * VersionListDialog.access$700.
 */
package app.user.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure8 implements ActionListener {
	private VersionListDialog adaptee;
	CClosure8(VersionListDialog adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		VersionListDialog.access$700(adaptee, e);
	}
}
