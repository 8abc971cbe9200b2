/*
 * Routes the OK button to ClientEditDialog.access$400, which checks the fields, tests the
 * connection, rejects duplicate addresses and stores the entry.
 */
package ds.user.dialogs.globalreports.selectclients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
	private ClientEditDialog owner;

	OkActionListener(ClientEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		ClientEditDialog.access$400(this.owner, event);
	}
}
