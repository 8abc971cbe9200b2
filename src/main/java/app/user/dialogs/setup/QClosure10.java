/*
 * Action listener bound to one SystemActivitiesDlg; each action event is handed, with that dialog,
 * to SystemActivitiesDlg.access$600.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QClosure10 implements ActionListener {
	private SystemActivitiesDlg dialog;

	QClosure10(SystemActivitiesDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SystemActivitiesDlg.access$600(dialog, event);
	}
}
