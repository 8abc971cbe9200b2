/*
 * Action listener that forwards each action event, together with its owning panel, to
 * ItemLocationPanel's static access$1800 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure8 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure8(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
      ItemLocationPanel.access$1800(panel, paramActionEvent);
    }    
}
