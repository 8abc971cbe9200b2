/*
 * Relays each action event, unchanged, to SelectDirFilesPanel.access$1100 together with the panel
 * held since construction; no other state is kept.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure2 implements ActionListener {
	SClosure2(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		SelectDirFilesPanel.access$1100(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
