package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards the event to the matching ItemsPanel handler.
 */
final class IClosure10 implements ActionListener {
	private ItemsPanel itemsPanel;

	IClosure10(ItemsPanel itemsPanel) {
		this.itemsPanel = itemsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ItemsPanel.access$1200(this.itemsPanel, event);
	}
}
