/*
 * Forwards each click on the edit dialog's browse button to ClientEditDialog.access$300, which
 * picks a new client address and reloads its sources.
 */
package ds.user.dialogs.globalreports.selectclients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseActionListener implements ActionListener {
	private ClientEditDialog owner;

	BrowseActionListener(ClientEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		ClientEditDialog.access$300(this.owner, event);
	}
}
