package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure12 implements TreeSelectionListener {
	private SelectPermissionDirFilesPanel panel;

	YClosure12(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		SelectPermissionDirFilesPanel.access$100(this.panel, e);
	}
}
