/*
 * List selection listener that hands every selection change event to
 * SelectAS400ItemsPanel.access$1000 together with the panel it was built with.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PClosure3 implements ListSelectionListener {
	private SelectAS400ItemsPanel panel;

	PClosure3(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		SelectAS400ItemsPanel.access$1000(panel, event);
	}
}
