package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener forwarding the event to its SqlItemsPanel2 handler.
 */
final class ZClosure implements TreeSelectionListener {
	private SqlItemsPanel2 panel;

	ZClosure(SqlItemsPanel2 p) {
		this.panel = p;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		SqlItemsPanel2.access$000(this.panel, e);
	}
}
