/*
 * Mouse listener that passes each click event, with its owning dialog, to
 * EventLogDialog.access$900 and ignores all other mouse events.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DClosure3 extends MouseAdapter {
	private EventLogDialog owner;

	DClosure3(EventLogDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		EventLogDialog.access$900(this.owner, event);
	}
}
