/*
 * Action listener that hands each ActionEvent, together with the P2hvOptionsPanel stored at
 * construction, to P2hvOptionsPanel.access$300.
 */
package ds.user.dialogs.newset.ptov;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure9 implements ActionListener {
    private P2hvOptionsPanel panel;

    IClosure9(P2hvOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        P2hvOptionsPanel.access$300(panel, event);
    }
}
