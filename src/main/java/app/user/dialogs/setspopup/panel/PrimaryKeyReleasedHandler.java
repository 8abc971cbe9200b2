/*
 * Passes only key releases to SelectDirFilesPanel3.access$600; presses and typed keys fall through
 * to KeyAdapter's empty methods and are dropped.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A listener for released keys.
 */
final class PrimaryKeyReleasedHandler extends KeyAdapter {
	private SelectDirFilesPanel3 owner;

	PrimaryKeyReleasedHandler(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		SelectDirFilesPanel3.access$600(owner, e);
	}
}
