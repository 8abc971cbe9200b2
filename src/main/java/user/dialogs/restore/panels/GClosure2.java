/*
 * Action listener that forwards every action event, with the dialog it was built with, to
 * FindFileDialog.access$700.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GClosure2 implements ActionListener {

    /**
     * Set once in the constructor; each event is routed to this dialog.
     */
    private FindFileDialog dialog;

    GClosure2 (FindFileDialog dialog) {
        this.dialog = dialog;
    }

    // ======================================================================
    @Override
    public final void actionPerformed (ActionEvent e) {

        FindFileDialog.access$700(dialog, e);

    }
}
