/*
 * Forwards each list selection change to SelectDirFilesPanel3.access$1400 with the stored panel,
 * including events where getValueIsAdjusting is still true, since nothing here filters them.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A listener for list selection events.
 */
final class PrimarySelectionListener implements ListSelectionListener {
	private SelectDirFilesPanel3 owner;

	PrimarySelectionListener(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		SelectDirFilesPanel3.access$1400(owner, e);
	}
}
