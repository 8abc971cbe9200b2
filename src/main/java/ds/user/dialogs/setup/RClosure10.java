package ds.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the dialog's access$900 handler.
 */
final class RClosure10 implements ActionListener {
	private SystemStatusDialog dialog;

	RClosure10(SystemStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SystemStatusDialog.access$900(dialog, event);
	}
}
