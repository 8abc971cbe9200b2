/*
 * Receives row-edit callbacks from the tables page's column 1 editor, converts the view row to a
 * model row, opens the column options, and refreshes the edited row.
 */
package ds.user.dialogs.restore;

import java.util.EventListener;

public class RowUpdateListener implements EventListener {

    public final RestoreTablesPage owner;

    public void rowUpdated(int row) {
        // convert the JTable row to the model row
        int modelRow = RestoreTablesPage.getTable(owner).convertRowIndexToModel(row);
        // `editRowOptions` reads `tableModel` directly, so it is given the converted model index.
        RestoreTablesPage.editRowOptions(owner, modelRow);
        RestoreTablesPage.getTableModel(owner).fireTableRowsUpdated(row, row);
    }

    public RowUpdateListener(RestoreTablesPage owner) {
        this.owner = owner;
    }
}
