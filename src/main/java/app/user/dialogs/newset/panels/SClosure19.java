/*
 * Forwards each caret movement to SelectDirFilesPanel through its static access$1000 helper, using
 * the panel given at construction.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class SClosure19 implements CaretListener {
	SClosure19(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void caretUpdate(CaretEvent event) {
		SelectDirFilesPanel.access$1000(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
