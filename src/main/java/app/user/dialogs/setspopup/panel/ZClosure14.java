package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener forwarding the event to its SqlItemsPanel2 handler.
 */
final class ZClosure14 implements ListSelectionListener {
	private SqlItemsPanel2 panel;

	ZClosure14(SqlItemsPanel2 p) {
		this.panel = p;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		SqlItemsPanel2.access$700(this.panel, e);
	}
}
