package app.user.dialogs.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UClosure2 extends WindowAdapter {

    private StatisticSummaryDialog owner;

    UClosure2(final StatisticSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        StatisticSummaryDialog.access$000(this.owner, e);
    }
}
