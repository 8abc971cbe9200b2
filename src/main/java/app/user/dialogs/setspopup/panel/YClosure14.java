package app.user.dialogs.setspopup.panel;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Caret listener forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure14 implements CaretListener {
	private SelectPermissionDirFilesPanel panel;

	YClosure14(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
		SelectPermissionDirFilesPanel.access$300(this.panel, e);
	}
}
