package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener (focus gained) forwarding the event to its SelectPermissionDirFilesPanel handler.
 */
final class YClosure19 extends FocusAdapter {
	private SelectPermissionDirFilesPanel panel;

	YClosure19(SelectPermissionDirFilesPanel p) {
		this.panel = p;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		SelectPermissionDirFilesPanel.access$800(this.panel, e);
	}
}
