package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its DatabasePanel handler.
 */
final class BClosure3 implements ActionListener {
	private DatabasePanel panel;

	BClosure3(DatabasePanel p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DatabasePanel.access$200(this.panel, e);
	}
}
