/*
 * Action listener that passes each action event, together with the dialog it was built for, to
 * EventLogDialog.access$200.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DClosure6 implements ActionListener {
	private EventLogDialog owner;

	DClosure6(EventLogDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		EventLogDialog.access$200(this.owner, event);
	}
}
