/*
 * Re-runs the find-file dialog's initialize only after a list selection settles, so a drag
 * selection triggers one update instead of one per intermediate step.
 */
package user.dialogs.restore.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class GClosure implements ListSelectionListener {

    private FindFileDialog dialog;

    GClosure (FindFileDialog dialog) {
        this.dialog = dialog;
    }

    // ======================================================================
    @Override
    public final void valueChanged (ListSelectionEvent e) {

        // Intermediate events sent while the user is still dragging are ignored.
        if (!e.getValueIsAdjusting())
            dialog.initialize();

    }
}
