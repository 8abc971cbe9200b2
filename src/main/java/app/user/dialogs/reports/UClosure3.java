package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UClosure3 implements ActionListener {
	private StatisticSummaryDialog dialog;

	UClosure3(StatisticSummaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StatisticSummaryDialog.access$100(dialog, event);
	}
}
