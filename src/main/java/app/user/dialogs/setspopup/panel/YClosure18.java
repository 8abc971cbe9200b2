package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure18 implements ActionListener {
	private SelectPermissionDirFilesPanel panel;

	YClosure18(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SelectPermissionDirFilesPanel.access$700(this.panel, e);
	}
}
