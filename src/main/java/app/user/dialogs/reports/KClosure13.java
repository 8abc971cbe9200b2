/*
 * Action listener that forwards every action event, together with the dialog it was built for, to
 * the static LoadSummaryDialog.access$1200.
 */
package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure13 implements ActionListener {

    private LoadSummaryDialog owner;

    KClosure13(final LoadSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        LoadSummaryDialog.access$1200(this.owner, e);
    }
}
