/*
 * Window-close handler for the deleted-filter dialog, added in its buildUi. Closing the window
 * acts like Cancel: it sets result to 0, then hides and disposes the dialog.
 */
package user.dialogs.restore.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DeletedFilterCloseListener extends WindowAdapter {
    private DeletedFilterDialog dialog;

    DeletedFilterCloseListener(final DeletedFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }
}
