/*
 * Routes the edit dialog's window-closing event to ClientEditDialog.access$000, which hides and
 * disposes the dialog without a close result.
 */
package ds.user.dialogs.globalreports.selectclients;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowListener extends WindowAdapter {
	private ClientEditDialog owner;

	CloseWindowListener(ClientEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void windowClosing(WindowEvent event) {
		ClientEditDialog.access$000(this.owner, event);
	}
}
