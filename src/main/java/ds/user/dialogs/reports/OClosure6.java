/*
 * MouseAdapter that sends mouse releases to OnlineFileSummaryDlg.access$1700 and mouse clicks to
 * access$1800, each with the owning dialog.
 */
package ds.user.dialogs.reports;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OClosure6 extends MouseAdapter {
    OClosure6(OnlineFileSummaryDlg owner) {
        this.owner = owner;

    }

    public final void mouseReleased(MouseEvent e) {
        OnlineFileSummaryDlg.access$1700(owner, e);
    }

    public final void mouseClicked(MouseEvent e) {
        OnlineFileSummaryDlg.access$1800(owner, e);
    }
    private OnlineFileSummaryDlg owner;
}
