/*
 * Mouse listener for LocationDialog that reacts only to button releases, passing the dialog and
 * event to LocationDialog.access$500.
 */
package ds.user.dialogs.setup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RClosure6 extends MouseAdapter {
	private LocationDialog dialog;

	RClosure6(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		LocationDialog.access$500(dialog, event);
	}
}
