/*
 * Forwards focus events to SelectDirFilesPanel: a focus gain goes to access$800 and a focus loss
 * to access$900, both with the stored panel.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SClosure18 extends FocusAdapter {
	SClosure18(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void focusGained(FocusEvent event) {
		SelectDirFilesPanel.access$800(this.panel, event);
	}

	public final void focusLost(FocusEvent event) {
		SelectDirFilesPanel.access$900(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
