/*
 * FocusAdapter that passes each focus-gained event, together with its owner, to
 * OnlineFileSummaryDlg.access$1500.
 */
package ds.user.dialogs.reports;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class OClosure4 extends FocusAdapter {
    OClosure4(OnlineFileSummaryDlg owner) {
        this.owner = owner;
    }

    public final void focusGained(FocusEvent e) {
        OnlineFileSummaryDlg.access$1500(owner, e);
    }
    private OnlineFileSummaryDlg owner;
}
