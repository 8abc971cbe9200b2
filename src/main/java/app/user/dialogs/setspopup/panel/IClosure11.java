package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards the event to the matching ItemsPanel handler.
 */
final class IClosure11 implements ActionListener {
	private ItemsPanel itemsPanel;

	IClosure11(ItemsPanel itemsPanel) {
		this.itemsPanel = itemsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ItemsPanel.access$1300(this.itemsPanel, event);
	}
}
