/*
 * Calls initialize on the stored CustomerMgmtDialog once a list selection change settles; events
 * still flagged as adjusting are ignored, so a drag does not trigger repeated calls.
 */
package app.user.dialogs.misc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DialogSelectionRelay implements ListSelectionListener {

	private CustomerMgmtDialog outer;

	DialogSelectionRelay(CustomerMgmtDialog outer) {
		this.outer = outer;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			outer.initialize();
	}
}
