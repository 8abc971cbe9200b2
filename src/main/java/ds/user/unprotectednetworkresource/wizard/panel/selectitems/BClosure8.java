/*
 * Change listener that passes every change event, with its owning NetworkItemSelectionPanel, to
 * access$400.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BClosure8 implements ChangeListener {
    private NetworkItemSelectionPanel owner;

    BClosure8(NetworkItemSelectionPanel panel) {
        owner = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        NetworkItemSelectionPanel.access$400(owner, event);
    }
}
