/*
 * Passes every action event straight through to SelectDirFilesPanel.access$1400, along with the
 * panel reference captured by the constructor; nothing else happens.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure5 implements ActionListener {
	SClosure5(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		SelectDirFilesPanel.access$1400(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
