package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure2 implements ListSelectionListener {
	private SelectPermissionDirFilesPanel panel;

	YClosure2(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		SelectPermissionDirFilesPanel.access$900(this.panel, e);
	}
}
