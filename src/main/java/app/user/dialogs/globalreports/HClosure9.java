package app.user.dialogs.globalreports;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class HClosure9 implements CaretListener {
	private BackupSetsExportDialog dialog;

	HClosure9(BackupSetsExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void caretUpdate(CaretEvent event) {
		BackupSetsExportDialog.access$400(dialog, event);
	}
}
