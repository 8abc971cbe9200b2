package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus-gained events to ItemsPanel; focus-lost keeps the adapter's empty default.
 */
final class IClosure6 extends FocusAdapter {
	private ItemsPanel itemsPanel;

	IClosure6(ItemsPanel p) {
		this.itemsPanel = p;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		ItemsPanel.access$800(this.itemsPanel, event);
	}
}
