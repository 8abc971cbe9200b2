/*
 * Action listener that passes every action event, with the NimbleOptionDialog given at
 * construction, to NimbleOptionDialog.access$1300; it keeps no other state.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MClosure5 implements ActionListener {

    private final NimbleOptionDialog owner;

    MClosure5(NimbleOptionDialog nimbleoptiondialog) {
        owner = nimbleoptiondialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        NimbleOptionDialog.access$1300(owner, actionevent);
    }
}
