/*
 * Action listener that forwards each action event, together with its panel, to ItemLocationPanel's
 * static access$1400 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure4 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure4(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		ItemLocationPanel.access$1400(panel, paramActionEvent);
	}
}
