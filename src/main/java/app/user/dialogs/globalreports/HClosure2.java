package app.user.dialogs.globalreports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HClosure2 implements ActionListener {
	private BackupSetsExportDialog dialog;

	HClosure2(BackupSetsExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BackupSetsExportDialog.access$600(dialog, event);
	}
}
