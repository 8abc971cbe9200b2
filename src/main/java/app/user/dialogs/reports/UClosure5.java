package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UClosure5 implements ActionListener {
	private StatisticSummaryDialog dialog;

	UClosure5(StatisticSummaryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		StatisticSummaryDialog.access$300(dialog, event);
	}
}
