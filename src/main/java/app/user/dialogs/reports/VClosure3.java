/*
 * Action listener that forwards every event it receives, unchanged and together with its dialog,
 * to StorageSummaryDlg.access$1000.
 */
package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VClosure3 implements ActionListener {
	private StorageSummaryDlg dialog;

	VClosure3(StorageSummaryDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StorageSummaryDlg.access$1000(dialog, event);
	}
}
