/*
 * Copies the entries selected in a SelectClientsDialog into the owner SelectClientsDialog2's
 * client table, calling access$1400 with true after each one. It then fires one data-changed event
 * on the sorter and enables OK from hasCompleteClients.
 */
package ds.user.dialogs.globalreports.selectclients;

import app.user.dialogs.globalreports.ClientEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class ClientLoader {
	final SelectClientsDialog source;
	final SelectClientsDialog2 owner;

	public void addClientsToTable() {
		ArrayList clients;
		Iterator iterator = (clients = this.source.getSelectedClients()).iterator();

		while(iterator.hasNext()) {
			this.owner.clientTableModel.addClient((ClientEntry)iterator.next());
			SelectClientsDialog2.access$1400(this.owner, true);
		}

		this.owner.clientSorter.fireTableDataChanged();
		this.owner.okButton.setEnabled(this.owner.hasCompleteClients());
	}

	ClientLoader(SelectClientsDialog2 owner, SelectClientsDialog source) {
		this.owner = owner;
		this.source = source;
	}
}
