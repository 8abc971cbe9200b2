/*
 * ActionListener that passes each action event, together with its owning dialog, to
 * OnlineFileSummaryDlg.access$2600; it keeps no other state.
 */
package ds.user.dialogs.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure15 implements ActionListener {
    OClosure15(OnlineFileSummaryDlg owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        OnlineFileSummaryDlg.access$2600(owner, e);
    }
    private OnlineFileSummaryDlg owner;
}
