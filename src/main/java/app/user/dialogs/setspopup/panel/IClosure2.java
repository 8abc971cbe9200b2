package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding the event to its ItemsPanel handler.
 */
final class IClosure2 implements ActionListener {
	private ItemsPanel itemsPanel;

	IClosure2(ItemsPanel p) {
		this.itemsPanel = p;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ItemsPanel.access$1400(this.itemsPanel, e);
	}
}
