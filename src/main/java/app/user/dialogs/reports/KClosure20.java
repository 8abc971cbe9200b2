/*
 * Window listener that forwards the closing event, with its owner dialog, to the static
 * LoadSummaryDialog.access$000; WindowAdapter leaves every other window event empty.
 */
package app.user.dialogs.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class KClosure20 extends WindowAdapter {

    private LoadSummaryDialog owner;

    KClosure20(final LoadSummaryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        LoadSummaryDialog.access$000(this.owner, e);
    }
}
