/*
 * Calls updateGroupButtons on the stored CustomerMgmtDialog only when a selection change is final,
 * skipping the intermediate events fired while the selection is still adjusting.
 */
package app.user.dialogs.misc;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class DialogSelectionRelayFour implements ListSelectionListener {

	private CustomerMgmtDialog outer;

	DialogSelectionRelayFour(CustomerMgmtDialog outer) {
		this.outer = outer;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			outer.updateGroupButtons();
	}
}
