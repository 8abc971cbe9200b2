package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes the item options whenever the table selection changes.
 */
final class IClosure4 implements ListSelectionListener {
	private ItemsPanel itemsPanel;

	IClosure4(ItemsPanel p) {
		this.itemsPanel = p;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		this.itemsPanel.updateOptions();
	}
}
