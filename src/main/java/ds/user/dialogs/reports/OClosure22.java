/*
 * MouseAdapter that sends mouse clicks to OnlineFileSummaryDlg.access$1100 and mouse releases to
 * access$1200, each with the owning dialog.
 */
package ds.user.dialogs.reports;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OClosure22 extends MouseAdapter {
    private OnlineFileSummaryDlg owner;

    OClosure22(OnlineFileSummaryDlg owner) {
        super();
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        OnlineFileSummaryDlg.access$1100(owner, e);
    }

    public final void mouseReleased(MouseEvent e) {
        OnlineFileSummaryDlg.access$1200(owner, e);
    }
}
