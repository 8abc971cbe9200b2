/*
 * Action listener bound to one LocationDialog; each action event is handed, with that dialog, to
 * LocationDialog.access$1000.
 */
package ds.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RClosure2 implements ActionListener {
	private LocationDialog dialog;

	RClosure2(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		LocationDialog.access$1000(dialog, event);
	}
}
