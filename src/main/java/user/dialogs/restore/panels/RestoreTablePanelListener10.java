/*
 * Action listener that hands each action event and its owning EmailLocationPanel to the panel's
 * static access$600 method, doing nothing else.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreTablePanelListener10 implements ActionListener {

	private EmailLocationPanel owner;

	RestoreTablePanelListener10(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		EmailLocationPanel.access$600(owner, event);
	}

}
