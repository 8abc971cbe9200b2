/*
 * Action listener bound to one SystemActivitiesDlg; each action event is handed, with that dialog,
 * to SystemActivitiesDlg.access$1000.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QClosure3 implements ActionListener {
	private SystemActivitiesDlg dialog;

	QClosure3(SystemActivitiesDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SystemActivitiesDlg.access$1000(dialog, event);
	}
}
