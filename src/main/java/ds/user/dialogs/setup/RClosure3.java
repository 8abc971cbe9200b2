/*
 * Window listener for LocationDialog that reacts only to window closing, passing the dialog and
 * event to LocationDialog.access$200.
 */
package ds.user.dialogs.setup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class RClosure3 extends WindowAdapter {
	private LocationDialog dialog;

	RClosure3(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing (WindowEvent event)
	{
		LocationDialog.access$200(dialog, event);
	}
}
