/*
 * WindowAdapter that passes each window-closing event, together with its owner, to
 * OnlineFileSummaryDlg.access$1000.
 */
package ds.user.dialogs.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class OClosure21 extends WindowAdapter {
    private OnlineFileSummaryDlg owner;

    OClosure21(OnlineFileSummaryDlg owner) {
        super();
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e) {
        OnlineFileSummaryDlg.access$1000(owner, e);
    }
}
