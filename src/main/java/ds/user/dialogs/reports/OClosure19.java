/*
 * Runnable that loads the given list into owner.filterModel, then clears the owner's busy flag and
 * hides its busy pane, in that order.
 */
package ds.user.dialogs.reports;

import java.util.ArrayList;

final class OClosure19 implements Runnable {
    private ArrayList list;

    private OnlineFileSummaryDlg owner;

    OClosure19(OnlineFileSummaryDlg owner,
            ArrayList list) {
        this.owner = owner;
        this.list = list;

    }

    public final void run() {
        this.owner.filterModel.setItems(this.list);
        this.owner.setBusy(false);
        this.owner.busyPane.setVisible(false);
    }
}
