/*
 * Action listener that hands every event it receives, along with its stored panel, to
 * SelectDirFilesPanel.access$1200 and does nothing else.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure3 implements ActionListener {
	SClosure3(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		SelectDirFilesPanel.access$1200(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
