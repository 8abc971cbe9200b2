/*
 * Each action event is forwarded as it arrives to SelectDirFilesPanel.access$1300, paired with the
 * panel supplied when this listener was built.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SClosure4 implements ActionListener {
	SClosure4(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		SelectDirFilesPanel.access$1300(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
