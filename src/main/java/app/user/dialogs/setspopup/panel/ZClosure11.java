package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its SqlItemsPanel2 handler.
 */
final class ZClosure11 implements ActionListener {
	private SqlItemsPanel2 panel;

	ZClosure11(SqlItemsPanel2 p) {
		this.panel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SqlItemsPanel2.access$400(this.panel, e);
	}
}
