/*
 * Forwards every action event it receives, unchanged, to SelectClientsDialog2.access$1000 on the
 * dialog given to its constructor.
 */
package ds.user.dialogs.globalreports.selectclients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClientSelectActionListener9 implements ActionListener {
	private SelectClientsDialog2 owner;

	ClientSelectActionListener9(SelectClientsDialog2 owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		SelectClientsDialog2.access$1000(this.owner, event);
	}
}
