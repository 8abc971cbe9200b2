/*
 * Action listener bound to one SystemActivitiesDlg; each action event is handed, with that dialog,
 * to SystemActivitiesDlg.access$900.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QClosure2 implements ActionListener {
	private SystemActivitiesDlg dialog;

	QClosure2(SystemActivitiesDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SystemActivitiesDlg.access$900(dialog, event);
	}
}
