package ds.user.dialogs.restore.vss.exchangeserver;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;

import ds.errmsg.Messages;

/**
 * Provides the table data model listing the databases to restore and their target paths.
 */
public final class MailboxTableModel extends SortableTableModel {

    // all table rows
    private ArrayList rows = new ArrayList(0);
    /**
     * Entries are resource keys; the empty first key is the icon column, which getColumnName shows
     * as a blank title.
     */
    private static String[] columnNames = {"",
                                          "restore.site.collection.site.database.name",
                                          "table.FileLocationModel.RestoreTo",
                                          "vss.exchange.server.restore.logs.to",
                                          };
    /**
     * Columns classes
     */
    private Class[] columnClasses = new Class[] {ImageIcon.class, String.class,
        String.class, String.class, String.class, String.class, String.class,
        String.class};

    /**
     * Returns the row with the specified index.
     * @param index Row index (0-based).
     * @return The row with specified order or <b>null</b> if the row index is out of bounds.
     */
    public final MailboxRow getRow(int index) {
        // Only the upper bound is checked; a negative index reaches the list and throws.
        if (index >= getRowCount()) {
            return null;
        }
        return (MailboxRow) rows.get(index);
    }

    /**
     * Removes all rows from the table.
     */
    public final void clear() {
        // No table event is fired here, so views must be refreshed by the caller.
        rows.clear();
    }

    /**
     * Adds the given row to the table.
     * @param row Row to add.
     */
    public final void addRow(MailboxRow row) {
        rows.add(row);
        // The new row is reported, then a full data change is fired as well.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        fireTableDataChanged();
    }

    /**
     * Provides row count.
     * @return Row count in the present table model.
     */
    @Override
    public final int getRowCount() {
        return rows.size();
    }

    /**
     * Provides column name.
     * @param column Column to get the name for.
     * @return Column name, in a form we get from the resource file.
     */
    @Override
    public final String getColumnName(int column) {
        // A negative column is not checked and will throw on the array access.
        if (column < getColumnCount()) {
            if (columnNames[column].length() > 0) {
                return Messages.getString(columnNames[column]);
            }
            else {
                return " ";
            }
        }
        return "Error :(";
    }

    /**
     * Provides column number.
     * @return columns number in the present table model.
     */
    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Gets the value of a specific row and column.
     * @param row Row number to extract the value from.
     * @param column Column number to extract the value from.
     * @return Cell value from the specified row and column.
     */
    @Override
    public final Object getValueAt(int row, int column) {
        // A negative row is not checked and will throw on the list access.
        if (row < getRowCount() && column >= 0 && column < getColumnCount()) {
            MailboxRow tableRow = (MailboxRow) rows.get(row);
            switch (column) {
            //icon
            case 0:
                return Icons.rowIcon;
            case 1:
                return tableRow.databaseName;
            case 2:
                return tableRow.restoreTo;
            case 3:
                return tableRow.logsTo;
            default:
                return "Error :(";
            }
        }
        else {
            return null;
        }
    }

    /**
     * Sets the value of a specific table cell. 
     * 
     * @param value Value to set for the row.
     * @param row Row number to set.
     * @param column Column number to set.
     */
    @Override
    public final void setValueAt(Object value, int row, int column) {
        // No bounds check and no change event; the new value appears on the next repaint.
        MailboxRow tableRow = (MailboxRow) rows.get(row);
        switch (column) {
        // Only columns 2 and 3 are stored, matching isCellEditable; other columns are ignored.
        case 2:
            tableRow.restoreTo = (String) value;
            break;
        case 3:
            tableRow.logsTo = (String) value;
            break;
        }
    }

    /**
     * Returns the class of a specific column.
     * @param column Column index.
     * @return Table model class for this column.
     */
    @Override
    public final Class getColumnClass(int column) {
        // An index beyond the array throws; only columns below getColumnCount are expected here.
        return columnClasses[column];
    }

    /**
     * Only the restore-to and logs-to columns are editable.
     * */
    @Override
    public final boolean isCellEditable(int row, int column) {
        if (column == 2 || column == 3) { //editable
            return true;
        }
        else { //readonly
            return false;
        }
    }

}
