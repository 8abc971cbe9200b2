/*
 * Focus listener that passes each focusGained event, with its panel, to
 * SelectAS400ItemsPanel.access$100 for handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PClosure12 extends FocusAdapter {
	private SelectAS400ItemsPanel panel;

	PClosure12(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		SelectAS400ItemsPanel.access$100(panel, event);
	}
}
