/*
 * Action listener that forwards every action event, together with the dialog it was built for, to
 * the static LoadSummaryDialog.access$400.
 */
package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure4 implements ActionListener {

    private LoadSummaryDialog owner;

    KClosure4(final LoadSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        LoadSummaryDialog.access$400(this.owner, e);
    }
}
