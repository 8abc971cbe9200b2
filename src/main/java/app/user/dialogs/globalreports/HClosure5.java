package app.user.dialogs.globalreports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HClosure5 extends WindowAdapter {
	private BackupSetsExportDialog dialog;

	HClosure5(BackupSetsExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		BackupSetsExportDialog.access$000(dialog, event);
	}
}
