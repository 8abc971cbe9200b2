/*
 * Window adapter that handles only windowClosing, passing the dialog and event to
 * FindFileDialog.access$000.
 */
package user.dialogs.restore.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class GClosure3 extends WindowAdapter {

    /**
     * Set once in the constructor; each closing event is routed to this dialog.
     */
    private FindFileDialog dialog;

    GClosure3 (FindFileDialog dialog) {
        this.dialog = dialog;
    }

    // ======================================================================
    @Override
    public final void windowClosing (WindowEvent e) {

        FindFileDialog.access$000(dialog, e);

    }
}
