/*
 * Action listener that forwards each action event to SelectAS400ItemsPanel.access$400, passing
 * along the panel it was built with.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PClosure16 implements ActionListener {
	private SelectAS400ItemsPanel panel;

	PClosure16(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SelectAS400ItemsPanel.access$400(panel, event);
	}
}
