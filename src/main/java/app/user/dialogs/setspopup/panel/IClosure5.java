package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Only the ancestor-added event is forwarded to ItemsPanel; moves and removals are ignored.
 */
final class IClosure5 implements AncestorListener {
	private ItemsPanel itemsPanel;

	IClosure5(ItemsPanel p) {
		this.itemsPanel = p;
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
		ItemsPanel.access$700(this.itemsPanel, event);
	}

	@Override
	public final void ancestorRemoved(AncestorEvent event) {
	}
}
