/*
 * Selection listener that ignores events while the list selection is still adjusting, then asks
 * ActivityLogDialog to refresh through updateSelectionState once it settles.
 */
package app.user.dialogs.logs.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class AClosure12 implements ListSelectionListener {
    private ActivityLogDialog owner;

    AClosure12(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        owner.updateSelectionState();
    }
}
