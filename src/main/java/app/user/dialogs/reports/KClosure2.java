/*
 * Action listener that forwards every action event, together with the dialog it was built for, to
 * the static LoadSummaryDialog.access$200.
 */
package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure2 implements ActionListener {

    private LoadSummaryDialog owner;

    KClosure2(final LoadSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        LoadSummaryDialog.access$200(this.owner, e);
    }
}
