package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure6 implements ActionListener {
	private SelectPermissionDirFilesPanel panel;

	YClosure6(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SelectPermissionDirFilesPanel.access$1300(this.panel, e);
	}
}
