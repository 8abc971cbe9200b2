/*
 * Hands each list selection change to the panel through the static
 * PermissionDirFilesPanel.access$1100. Adjusting events are passed on too, since no filter is
 * applied.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to the panel.
 */
final class LClosure4
implements ListSelectionListener {
	
	private PermissionDirFilesPanel panel;

	LClosure4(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		PermissionDirFilesPanel.access$1100(panel, event);
	}

}
