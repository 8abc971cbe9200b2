/*
 * Action listener that passes every ActionEvent it receives, along with its stored
 * P2hvOptionsPanel, to P2hvOptionsPanel.access$1100.
 */
package ds.user.dialogs.newset.ptov;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure4 implements ActionListener {
    private P2hvOptionsPanel panel;

    IClosure4(P2hvOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        P2hvOptionsPanel.access$1100(panel, event);
    }
}
