package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener (focus gained) forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure13 extends FocusAdapter {
	private SelectPermissionDirFilesPanel panel;

	YClosure13(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		SelectPermissionDirFilesPanel.access$200(this.panel, e);
	}
}
