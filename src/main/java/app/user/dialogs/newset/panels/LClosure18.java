/*
 * Hands each action event to the panel through the static PermissionDirFilesPanel.access$600,
 * passing the event along without any checks.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LClosure18
implements ActionListener {
	
	private PermissionDirFilesPanel panel;

	LClosure18(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		PermissionDirFilesPanel.access$600(panel, event);
	}

}
