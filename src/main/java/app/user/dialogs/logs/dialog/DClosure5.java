/*
 * Window listener that sends window-closing events to EventLogDialog.access$000 and window-opened
 * events to access$100. It passes the owning dialog along with each event.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DClosure5 extends WindowAdapter {
	private EventLogDialog owner;

	DClosure5(EventLogDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		EventLogDialog.access$000(this.owner, event);
	}

	@Override
	public final void windowOpened(WindowEvent event) {
		EventLogDialog.access$100(this.owner, event);
	}
}
