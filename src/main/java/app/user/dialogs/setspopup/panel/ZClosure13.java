package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener (focus gained) forwarding the event to its SqlItemsPanel2 handler.
 */
final class ZClosure13 extends FocusAdapter {
	private SqlItemsPanel2 panel;

	ZClosure13(SqlItemsPanel2 p) {
		this.panel = p;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		SqlItemsPanel2.access$600(this.panel, e);
	}
}
