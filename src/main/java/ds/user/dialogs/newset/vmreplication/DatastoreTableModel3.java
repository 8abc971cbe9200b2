/*
 * Backs the datastore table with one read-only String column that shows the name field of each
 * HostEntry row. setRows takes the caller's list as its row store rather than a copy, then fires
 * row insert or delete events for the change in size and a full data-changed event.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.List;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/**
 * Table model
 */

public final class DatastoreTableModel3 extends SortableTableModel {

    private List rows = new ArrayList();
    private String[] columnNames = {"dialog.vmrconfig.vmtable.col.datastore"};
    /**
     * Public so the dialog can apply the same width to column 0.
     */
    public static final int[] COLUMN_WIDTHS = {240};
    /**
     * Sized to the number of columns; the constructor fills index 0 with String.class.
     */
    private final List columnClasses = new ArrayList(columnNames.length);

    public DatastoreTableModel3() {
        super();
        //set colClasses
        columnClasses.add(0, String.class);
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final Object getValueAt(int row, int column) {
        HostEntry re = (HostEntry) rows.get(row);
        switch (column) {
            case 0:
                return re.name;
            default:
                // Any column other than 0 gives this placeholder text.
                return "Error :(";
        }
    }

    public final void setValueAt(Object value, int row, int column) {
        HostEntry re = (HostEntry) rows.get(row);
        // Values must be Strings, or the cast throws ClassCastException; the change is written
        // into the HostEntry in the caller's list.
        String val = (String) value;

        switch (column) {
            case 0:
                re.name = val;
                break;
            default:
                break;
        }
    }

    public final String getColumnName(int column) {
        // An index past the last column yields the placeholder, and an empty key yields a single
        // space.
        if (column < getColumnCount()) {
            if (columnNames[column].length() > 0)
                return Messages.getString(columnNames[column]);
            return " ";
        } else return "Error :(";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final Class getColumnClass(int col) {
        return (Class) columnClasses.get(col);
    }

    public final void setRows(List newRows) {
        int oldSize = rows.size();
        rows = newRows;
        int newSize = rows.size();

        // Example: going from 2 rows to 5 fires inserted 2..4; going from 5 rows to 2 fires
        // deleted 2..4.
        if (oldSize < newSize)
            this.fireTableRowsInserted(oldSize, newSize - 1);

        if (oldSize > newSize)
            this.fireTableRowsDeleted(newSize, oldSize - 1);

        this.fireTableDataChanged();
    }
}

//DatastoreTableModel3.java:end
