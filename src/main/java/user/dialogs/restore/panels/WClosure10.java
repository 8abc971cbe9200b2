/*
 * Action listener that passes each event, together with its stored RestoreOptionsPanel2, to
 * RestoreOptionsPanel2.access$800; it keeps no other state.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WClosure10
        implements ActionListener {
    private RestoreOptionsPanel2 panel;

    WClosure10(RestoreOptionsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        RestoreOptionsPanel2.access$800(panel, e);
    }
}
