/*
 * Action listener that forwards each action event, together with its owning panel, to
 * RestoreSelectionPanel's static access$2700 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure15 implements ActionListener {
 	private RestoreSelectionPanel panel;
	
 	NClosure15(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
        RestoreSelectionPanel.access$2700(panel, actionevent);
    }
}
