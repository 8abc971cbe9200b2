package ds.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the dialog's access$700 handler.
 */
final class RClosure8 implements ActionListener {
	private SystemStatusDialog dialog;

	RClosure8(SystemStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SystemStatusDialog.access$700(dialog, event);
	}
}
