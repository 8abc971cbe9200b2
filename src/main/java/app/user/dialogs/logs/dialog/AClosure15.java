/*
 * Window listener that hands the closing event of ActivityLogDialog to access$200; other window
 * events keep the adapter's empty defaults.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AClosure15 extends WindowAdapter {
    private ActivityLogDialog owner;

    AClosure15(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        ActivityLogDialog.access$200(owner, e);
    }
}
