/*
 * Action listener that passes each action event, with the panel it holds, on to
 * SelectAS400ItemsPanel.access$700 for handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PClosure19 implements ActionListener {
	private SelectAS400ItemsPanel panel;

	PClosure19(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SelectAS400ItemsPanel.access$700(panel, event);
	}
}
