/*
 * Key adapter that forwards each key release, with the owning EmailLocationPanel, to the panel's
 * static access$400 method; presses are ignored.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RestoreTablePanelKeyListener extends KeyAdapter {

	private EmailLocationPanel owner;

	RestoreTablePanelKeyListener(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		EmailLocationPanel.access$400(owner, event);
	}

}
