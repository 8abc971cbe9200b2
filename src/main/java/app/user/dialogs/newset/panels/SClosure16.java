/*
 * Forwards each action event to SelectDirFilesPanel through its static access$600 helper, using
 * the panel given at construction.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure16 implements ActionListener {
	SClosure16(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		SelectDirFilesPanel.access$600(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
