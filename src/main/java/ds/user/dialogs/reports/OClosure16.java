/*
 * Runnable that calls owner.updateButtons() when run, so the update can be queued or handed to
 * another thread.
 */
package ds.user.dialogs.reports;

final class OClosure16
        implements java.lang.Runnable {
    OClosure16(OnlineFileSummaryDlg owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.updateButtons();
    }
    private OnlineFileSummaryDlg owner;
}
