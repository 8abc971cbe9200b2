/*
 * KeyAdapter that passes each key-released event, together with its owner, to
 * OnlineFileSummaryDlg.access$1600.
 */
package ds.user.dialogs.reports;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OClosure5 extends KeyAdapter {
    OClosure5(OnlineFileSummaryDlg owner) {
        this.owner = owner;
    }

    public final void keyReleased(KeyEvent e) {
        OnlineFileSummaryDlg.access$1600(owner, e);
    }
    private OnlineFileSummaryDlg owner;
}
