package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UClosure4 implements ActionListener {
	private StatisticSummaryDialog dialog;

	UClosure4(StatisticSummaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StatisticSummaryDialog.access$200(dialog, event);
	}
}
