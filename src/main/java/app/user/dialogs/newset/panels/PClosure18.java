/*
 * Action listener that forwards every action event to SelectAS400ItemsPanel.access$600, along with
 * the panel given to its constructor.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PClosure18 implements ActionListener {
	private SelectAS400ItemsPanel panel;

	PClosure18(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SelectAS400ItemsPanel.access$600(panel, event);
	}
}
