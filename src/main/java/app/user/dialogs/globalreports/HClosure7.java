package app.user.dialogs.globalreports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HClosure7 implements ActionListener {
	private BackupSetsExportDialog dialog;

	HClosure7(BackupSetsExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BackupSetsExportDialog.access$200(dialog, event);
	}
}
