/*
 * Action listener that forwards each action event, together with its owning panel, to
 * RestoreSelectionPanel's static access$2600 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure14 implements ActionListener {
 	private RestoreSelectionPanel panel;
	
 	NClosure14(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
      RestoreSelectionPanel.access$2600(panel, paramActionEvent);
    }    
}
