/*
 * Action listener that forwards each action event, together with its owning panel, to
 * ItemLocationPanel's static access$1600 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure6 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure6(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
      ItemLocationPanel.access$1600(panel, paramActionEvent);
    }
}
