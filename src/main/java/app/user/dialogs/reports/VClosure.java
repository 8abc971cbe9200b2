package app.user.dialogs.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the window closing event to the dialog
 */
final class VClosure extends WindowAdapter {
	private StorageSummaryDlg dialog;

	VClosure(StorageSummaryDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		// Each close request is handed to the dialog's own handler; nothing is handled here.
		StorageSummaryDlg.access$000(dialog, event);
	}
}
