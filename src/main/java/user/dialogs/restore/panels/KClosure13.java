/*
 * Action listener that forwards each action event, together with its panel, to ItemLocationPanel's
 * static access$2200 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure13 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure13(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		ItemLocationPanel.access$2200(panel, paramActionEvent);
	}
}
