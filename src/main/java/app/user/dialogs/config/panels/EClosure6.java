/*
 * DefaultTableModel over the given row data and column headers that reports every cell as
 * read-only.
 */
package app.user.dialogs.config.panels;

import javax.swing.table.DefaultTableModel;

final class EClosure6 extends DefaultTableModel {

    // set each proxy table cell to non-editable
    private boolean[] editableColumns = {false, false, false};

    EClosure6(ConnectionsPage connectionspage, Object aobj[][], Object aobj1[]) {
        super(aobj, aobj1);
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        // Only column indexes 0 to 2 are valid here; any other index throws
        // ArrayIndexOutOfBoundsException.
        return editableColumns[col];
    }
}
