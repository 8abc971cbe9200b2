/*
 * Passes every action event and its owning dialog straight to CustomerMgmtDialog.access$000,
 * keeping only that dialog reference.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionRelayFive implements ActionListener {

	private CustomerMgmtDialog outer;

	DialogActionRelayFive(CustomerMgmtDialog outer) {
		this.outer = outer;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		CustomerMgmtDialog.access$000(outer, e);
	}
}
