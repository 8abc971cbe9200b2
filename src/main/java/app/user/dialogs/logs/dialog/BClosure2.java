/*
 * Window listener that hands the closing event of AuditTrailDialog to access$000; other window
 * events keep the adapter's empty defaults.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BClosure2 extends WindowAdapter {
    private AuditTrailDialog owner;

    BClosure2(AuditTrailDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        AuditTrailDialog.access$000(owner, e);
    }
}
