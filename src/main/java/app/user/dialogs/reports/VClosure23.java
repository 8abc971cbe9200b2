/*
 * Action listener that passes each action event, along with the dialog given at construction, to
 * StorageSummaryDlg.access$200.
 */
package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VClosure23 implements ActionListener {
	private StorageSummaryDlg dialog;

	VClosure23(StorageSummaryDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StorageSummaryDlg.access$200(dialog, event);
	}
}
