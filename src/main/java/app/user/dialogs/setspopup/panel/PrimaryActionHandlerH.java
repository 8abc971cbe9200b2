/*
 * Hands every action event it hears to SelectDirFilesPanel3.access$800 together with the owning
 * panel, doing no filtering of its own.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for action events.
 */
final class PrimaryActionHandlerH implements ActionListener {
	private SelectDirFilesPanel3 owner;

	PrimaryActionHandlerH(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SelectDirFilesPanel3.access$800(owner, e);
	}
}
