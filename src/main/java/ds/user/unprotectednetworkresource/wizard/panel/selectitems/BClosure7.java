/*
 * Listens for ancestor changes on behalf of NetworkItemSelectionPanel. Only ancestorAdded passes
 * the owner and the event to access$300; moves and removals are ignored.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class BClosure7 implements AncestorListener {
    private NetworkItemSelectionPanel owner;

    BClosure7(NetworkItemSelectionPanel panel) {
        owner = panel;
    }

    @Override
    public final void ancestorAdded(AncestorEvent e) {
        NetworkItemSelectionPanel.access$300(owner, e);
    }

    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
