/*
 * Sends every caret move in the computer name field to ClientEditDialog.access$100, which
 * re-checks whether OK may be enabled.
 */
package ds.user.dialogs.globalreports.selectclients;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class ComputerNameCaretListener implements CaretListener {
	private ClientEditDialog owner;

	ComputerNameCaretListener(ClientEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void caretUpdate(CaretEvent event) {
		ClientEditDialog.access$100(this.owner, event);
	}
}
