package app.user.dialogs.globalreports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HClosure10 implements ActionListener {
	private BackupSetsExportDialog dialog;

	HClosure10(BackupSetsExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		BackupSetsExportDialog.access$500(dialog, event);
	}
}
