/*
 * Cancel-button handler for the deleted-filter dialog: it sets result to 0 so the caller sees no
 * choice, then hides and disposes the dialog.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button listener
 */
final class DeletedFilterCancelListener implements ActionListener {
    private DeletedFilterDialog dialog;

    DeletedFilterCancelListener(final DeletedFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        dialog.result = 0;
        dialog.setVisible(false);
        dialog.dispose();
    }
}
