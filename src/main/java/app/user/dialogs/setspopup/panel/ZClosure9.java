package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its SqlItemsPanel2 handler.
 */
final class ZClosure9 implements ActionListener {
	private SqlItemsPanel2 panel;

	ZClosure9(SqlItemsPanel2 p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SqlItemsPanel2.access$200(this.panel, e);
	}
}
