/*
 * Action listener bound to one LocationDialog; each action event is handed, with that dialog, to
 * LocationDialog.access$600.
 */
package ds.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RClosure7 implements ActionListener {
	private LocationDialog dialog;

	RClosure7(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		LocationDialog.access$600(dialog, event);
	}
}
