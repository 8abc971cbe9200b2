package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes list selection changes to the page's selection handler.
 */
final class SClosure14 implements ListSelectionListener {
	SClosure14(SelectDirFilesPanel dirFilesPanel) {
		this.panel = dirFilesPanel;
	}

	public final void valueChanged(ListSelectionEvent event) {
		SelectDirFilesPanel.access$400(this.panel, event);
	}

	private SelectDirFilesPanel panel;
}
