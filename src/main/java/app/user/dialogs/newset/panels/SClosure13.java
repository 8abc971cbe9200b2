package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gained and lost on the path control to the page's static handlers.
 */
final class SClosure13 extends FocusAdapter {
	SClosure13(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void focusGained(FocusEvent event) {
		SelectDirFilesPanel.access$200(this.panel, event);
	}

	public final void focusLost(FocusEvent event) {
		SelectDirFilesPanel.access$300(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
