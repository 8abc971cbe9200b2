package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UClosure6 implements ActionListener {
	private StatisticSummaryDialog dialog;

	UClosure6(StatisticSummaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StatisticSummaryDialog.access$400(dialog, event);
	}
}
