/*
 * Action listener that forwards each action event, together with its panel, to ItemLocationPanel's
 * static access$900 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure18 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure18(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		ItemLocationPanel.access$900(panel, paramActionEvent);
	}
}
