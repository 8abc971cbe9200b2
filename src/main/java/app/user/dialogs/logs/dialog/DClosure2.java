/*
 * Action listener that passes each action event, together with the dialog it was built for, to
 * EventLogDialog.access$800.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DClosure2 implements ActionListener {
	private EventLogDialog owner;

	DClosure2(EventLogDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
			EventLogDialog.access$800(this.owner, event);
	}
}
