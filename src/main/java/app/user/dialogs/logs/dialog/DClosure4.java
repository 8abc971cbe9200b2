/*
 * Selection listener that calls the owning dialog's initialize once a selection change settles. It
 * skips the intermediate events fired while the selection is still adjusting.
 */
package app.user.dialogs.logs.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DClosure4 implements ListSelectionListener {
	private EventLogDialog owner;

	DClosure4(EventLogDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		if (!event.getValueIsAdjusting()) {
			this.owner.initialize();
		}

	}
}
