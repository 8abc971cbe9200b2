/*
 * Forwards the cancel button's action to ClientEditDialog.access$500, which hides and disposes the
 * dialog without setting its close result.
 */
package ds.user.dialogs.globalreports.selectclients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private ClientEditDialog owner;

	CancelActionListener(ClientEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		ClientEditDialog.access$500(this.owner, event);
	}
}
