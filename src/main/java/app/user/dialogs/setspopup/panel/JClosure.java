/*
 * Listens for ancestor events on a SleeperSelectPanel component and forwards only the added event
 * to the panel's access$000 handler.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class JClosure implements AncestorListener {
    private SleeperSelectPanel panel;

    JClosure(SleeperSelectPanel owner) {
        panel = owner;
    }

    /**
     * Moving and removing an ancestor is ignored; only ancestorAdded reaches the panel.
     */
    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {
        SleeperSelectPanel.access$000(panel, event);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
