/*
 * Key adapter that reacts only to key presses, passing the dialog and event to
 * FindFileDialog.access$100.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class GClosure4 extends KeyAdapter {

    /**
     * Set once in the constructor; each key press is routed to this dialog.
     */
    private FindFileDialog dialog;

    GClosure4 (FindFileDialog dialog) {
        this.dialog = dialog;
    }

    // ======================================================================
    @Override
    public final void keyPressed (KeyEvent e) {

        FindFileDialog.access$100(dialog, e);

    }
}
