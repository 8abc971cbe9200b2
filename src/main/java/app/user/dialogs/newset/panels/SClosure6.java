/*
 * Forwards each action event, untouched, to SelectDirFilesPanel.access$1500 along with the panel
 * stored at construction; the listener holds no other state.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure6 implements ActionListener {

	public final void actionPerformed(ActionEvent e) {
		SelectDirFilesPanel.access$1500(this.panel, e);
	}

	SClosure6(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	private SelectDirFilesPanel panel;
}
