/*
 * Action listener bound to one SystemActivitiesDlg; each action event is handed, with that dialog,
 * to SystemActivitiesDlg.access$800.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QClosure12 implements ActionListener {
	private SystemActivitiesDlg dialog;

	QClosure12(SystemActivitiesDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SystemActivitiesDlg.access$800(dialog, event);
	}
}
