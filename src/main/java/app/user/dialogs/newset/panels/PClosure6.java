/*
 * Action listener that hands each action event, together with its panel, to
 * SelectAS400ItemsPanel.access$1300 for handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PClosure6 implements ActionListener {
	private SelectAS400ItemsPanel panel;

	PClosure6(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SelectAS400ItemsPanel.access$1300(panel, event);
	}
}
