/*
 * Ancestor listener that reacts only to ancestorAdded, forwarding that event and its panel to
 * SelectSQLItemsPanel.access$100; the moved and removed callbacks have empty bodies and do
 * nothing.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class NClosure9
implements AncestorListener {
    private SelectSQLItemsPanel panel;

    NClosure9(SelectSQLItemsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void ancestorMoved(AncestorEvent ancestorEvent) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent ancestorEvent) {
        SelectSQLItemsPanel.access$100(this.panel, ancestorEvent);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent ancestorEvent) {
    }
}
