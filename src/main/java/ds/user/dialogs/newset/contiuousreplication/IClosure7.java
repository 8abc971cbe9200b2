/*
 * Passes each action event, with the owning dialog, on to ContinuousReplicationDialog.access$600,
 * which does the actual handling.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure7 implements ActionListener {
	private ContinuousReplicationDialog owner;

	IClosure7(ContinuousReplicationDialog dialog) {
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		ContinuousReplicationDialog.access$600(this.owner, event);
	}
}
