/*
 * Passes each action event, with the owning dialog, on to ContinuousReplicationDialog.access$700,
 * which does the actual handling.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure8 implements ActionListener {
	private ContinuousReplicationDialog owner;

	IClosure8(ContinuousReplicationDialog dialog) {
		this.owner = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		ContinuousReplicationDialog.access$700(this.owner, event);
	}
}
