/*
 * Window listener for SystemActivitiesDlg that reacts only to window closing, passing the dialog
 * and event to SystemActivitiesDlg.access$200.
 */
package app.user.dialogs.setup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class QClosure6 extends WindowAdapter {
	private SystemActivitiesDlg dialog;

	QClosure6(SystemActivitiesDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing (WindowEvent event)
	{
		SystemActivitiesDlg.access$200(dialog, event);
	}
}
