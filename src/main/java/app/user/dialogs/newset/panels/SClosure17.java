/*
 * Forwards each tree selection change to SelectDirFilesPanel through its static access$700 helper,
 * using the panel given at construction.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class SClosure17 implements TreeSelectionListener {
	SClosure17(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void valueChanged(TreeSelectionEvent event) {
		SelectDirFilesPanel.access$700(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
