/*
 * Key listener for LocationDialog that reacts only to key releases, passing the dialog and event
 * to LocationDialog.access$400.
 */
package ds.user.dialogs.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RClosure5 extends KeyAdapter {
	private LocationDialog dialog;

	RClosure5(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		LocationDialog.access$400(dialog, event);
	}
}
