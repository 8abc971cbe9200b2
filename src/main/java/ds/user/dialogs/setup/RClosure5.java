package ds.user.dialogs.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases only, unchanged, to the dialog's access$400 handler.
 */
final class RClosure5 extends KeyAdapter {
	private SystemStatusDialog dialog;

	RClosure5(SystemStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		SystemStatusDialog.access$400(dialog, event);
	}
}
