/*
 * Selection listener for AuditTrailDialog that skips events still adjusting and, once the
 * selection settles, calls the owner's initialize method.
 */
package app.user.dialogs.logs.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class BClosure implements ListSelectionListener {
    private AuditTrailDialog owner;

    BClosure(AuditTrailDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        owner.initialize();
    }
}
