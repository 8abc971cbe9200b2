/*
 * Focus listener that passes each focus-lost event, with its owning dialog, to
 * EventLogDialog.access$500.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class DClosure9 extends FocusAdapter {
	private EventLogDialog owner;

	DClosure9(EventLogDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void focusLost(FocusEvent event) {
		EventLogDialog.access$500(this.owner, event);
	}
}
