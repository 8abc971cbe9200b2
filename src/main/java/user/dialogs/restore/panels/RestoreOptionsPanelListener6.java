/*
 * Action listener that forwards each action event and its owning RestoreOptionsPanel to the
 * panel's static access$500 method, without further handling.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreOptionsPanelListener6 implements ActionListener {

	private RestoreOptionsPanel owner;

	RestoreOptionsPanelListener6(RestoreOptionsPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		RestoreOptionsPanel.access$500(owner, event);
	}

}
