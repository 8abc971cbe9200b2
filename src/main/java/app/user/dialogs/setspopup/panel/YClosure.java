package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Ancestor listener forwarding ancestorAdded to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure implements AncestorListener {
	private SelectPermissionDirFilesPanel panel;

	YClosure(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void ancestorAdded(AncestorEvent e) {
		SelectPermissionDirFilesPanel.access$000(this.panel, e);
	}

	@Override
	public final void ancestorRemoved(AncestorEvent e) {
	}

	@Override
	public final void ancestorMoved(AncestorEvent e) {
	}
}
