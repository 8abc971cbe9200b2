/*
 * Tree selection listener that hands every selection change event to
 * SelectAS400ItemsPanel.access$200 together with the panel it was built with.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class PClosure14 implements TreeSelectionListener {
	private SelectAS400ItemsPanel panel;

	PClosure14(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent event) {
		SelectAS400ItemsPanel.access$200(panel, event);
	}
}
