/*
 * Action listener that passes every action event, with its owning NetworkItemSelectionPanel, to
 * access$500.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure9 implements ActionListener {
    private NetworkItemSelectionPanel owner;

    BClosure9(NetworkItemSelectionPanel panel) {
        owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NetworkItemSelectionPanel.access$500(owner, event);
    }
}
