/*
 * Relays the ancestor-added event of a Swing component, with the panel held since construction, to
 * P2hvOptionsPanel.access$000.
 */
package ds.user.dialogs.newset.ptov;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class IClosure implements AncestorListener {
    private P2hvOptionsPanel panel;

    IClosure(P2hvOptionsPanel panel) {
        this.panel = panel;
    }

    /**
     * Moving or removing the ancestor triggers nothing; both of those handlers are empty.
     */
    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {
        P2hvOptionsPanel.access$000(panel, event);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
