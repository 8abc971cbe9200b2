/*
 * Action listener that forwards every action event, together with the dialog it was built for, to
 * the static LoadSummaryDialog.access$100.
 */
package app.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure21 implements ActionListener {

    private LoadSummaryDialog owner;

    KClosure21(final LoadSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        LoadSummaryDialog.access$100(this.owner, e);
    }
}
