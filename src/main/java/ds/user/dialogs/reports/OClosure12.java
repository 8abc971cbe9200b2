/*
 * Thread whose run calls owner.initialize(), so that work runs on this thread once started instead
 * of on the caller's.
 */
package ds.user.dialogs.reports;

final class OClosure12 extends Thread {
    private OnlineFileSummaryDlg owner;

    OClosure12(OnlineFileSummaryDlg owner) {
        super();
        this.owner = owner;

    }

    public final void run() {
        this.owner.initialize();
    }
}
