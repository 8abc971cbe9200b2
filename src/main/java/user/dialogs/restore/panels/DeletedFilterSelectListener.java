/*
 * Select-button handler for the deleted-filter dialog: it sets result to 1 only when the table has
 * a selected row inside the model's row range, otherwise to 0, then hides and disposes the dialog.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button listener
 */
final class DeletedFilterSelectListener implements ActionListener {
    private DeletedFilterDialog dialog;

    DeletedFilterSelectListener(final DeletedFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // getSelectedRow returns -1 when nothing is selected, so an empty table or no selection
        // gives result 0.
        if (dialog.table.getSelectedRow()>=0 &&
            dialog.table.getSelectedRow() <
                dialog.tableModel.getRowCount()) {
            dialog.result = 1;
        } else {
            dialog.result = 0;
        }
        dialog.setVisible(false);
        dialog.dispose();
    }
}
