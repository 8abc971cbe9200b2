/*
 * Action listener that passes each event, together with its stored RestoreOptionsPanel2, to
 * RestoreOptionsPanel2.access$100; it keeps no other state.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WClosure3
        implements ActionListener {
    private RestoreOptionsPanel2 panel;

    WClosure3(RestoreOptionsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        RestoreOptionsPanel2.access$100(panel, e);
    }
}
