/*
 * A table model for StringListDialog that starts with no rows; only column 1, the value column, is
 * editable.
 */
package ds.user.dialogs.setup.panels;

import javax.swing.table.DefaultTableModel;

final class ValueTableModel extends DefaultTableModel {

    ValueTableModel(StringListDialog owner, Object[] columnNames, int rowCount) {
        super(columnNames, 0);
    }

    public final boolean isCellEditable(int row, int column) {
        if (column == 1)
            return true;
        return false;
    }

}
