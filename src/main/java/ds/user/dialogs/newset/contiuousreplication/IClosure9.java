/*
 * Passes each action event, with the owning dialog, on to ContinuousReplicationDialog.access$800,
 * which does the actual handling.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure9 implements ActionListener {
	private ContinuousReplicationDialog owner;

	IClosure9(ContinuousReplicationDialog dialog) {
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		ContinuousReplicationDialog.access$800(this.owner, event);
	}
}
