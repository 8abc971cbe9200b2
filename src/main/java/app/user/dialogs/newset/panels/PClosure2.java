/*
 * Focus listener that hands each focusGained event, along with its panel, to
 * SelectAS400ItemsPanel.access$900 for handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PClosure2 extends FocusAdapter {
	private SelectAS400ItemsPanel panel;

	PClosure2(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		SelectAS400ItemsPanel.access$900(panel, event);
	}
}
