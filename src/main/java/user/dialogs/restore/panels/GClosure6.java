/*
 * Focus adapter that reacts only to focus loss, passing the dialog and event to
 * FindFileDialog.access$300.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class GClosure6 extends FocusAdapter {

    /**
     * Set once in the constructor; each focus-lost event is routed to this dialog.
     */
    private FindFileDialog dialog;

    GClosure6 (FindFileDialog dialog) {
        this.dialog = dialog;
    }

    // ======================================================================
    @Override
    public final void focusLost (FocusEvent e) {

        FindFileDialog.access$300(dialog, e);

    }
}
