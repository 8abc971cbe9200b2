package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its ItemsPanel handler.
 */
final class IClosure8 implements ActionListener {
	private ItemsPanel itemsPanel;

	IClosure8(ItemsPanel p) {
		this.itemsPanel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		ItemsPanel.access$1000(this.itemsPanel, event);
	}
}
