/*
 * Action listener that forwards each action event, together with its panel, to ItemLocationPanel's
 * static access$2000 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure10 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure10(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		ItemLocationPanel.access$2000(panel, paramActionEvent);
	}
}
