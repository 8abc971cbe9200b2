/*
 * Sends every caret move in the user name field to ClientEditDialog.access$200, which re-checks
 * whether OK may be enabled.
 */
package ds.user.dialogs.globalreports.selectclients;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class UserNameCaretListener implements CaretListener {
	private ClientEditDialog owner;

	UserNameCaretListener(ClientEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void caretUpdate(CaretEvent event) {
		ClientEditDialog.access$200(this.owner, event);
	}
}
