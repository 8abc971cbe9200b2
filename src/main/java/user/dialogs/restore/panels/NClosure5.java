/*
 * Action listener that forwards each action event, together with its owning panel, to
 * RestoreSelectionPanel's static access$1800 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure5 implements ActionListener {
 	private RestoreSelectionPanel panel;
	
 	NClosure5(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		RestoreSelectionPanel.access$1800(panel, paramActionEvent);
    }    
}
