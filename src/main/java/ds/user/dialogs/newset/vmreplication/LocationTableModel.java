package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import ds.errmsg.Messages;

/**
 * Two-column table of the new-set destination page in Hyper-V mode: the machine (isbn) in column 0
 * and the name it gets at the destination (format) in column 1, which the user edits.
 */
public final class LocationTableModel extends SortableTableModel {

    /**
     * Two widths, one per column header below.
     */
    public static final int[] COLUMN_WIDTHS = {240, 240};

    private static String columnNames[] = {
        Messages.getString("dialog.vmrconfig.location.hname"),
        Messages.getString("dialog.vmrconfig.location.hDestMachineName")
    };
    private final Class columnClasses[] = {String.class, String.class};
    protected List rows = new ArrayList();
    private int rowCount = 0;
    private VmrLocationDialog owner;

    public LocationTableModel(VmrLocationDialog owner) {
        this.owner = owner;
    }

    /**
     * Rows at or past rowCount give null; a negative row still reaches rows.get.
     */
    public final BookRecord getGroup(int row) {
        if (row >= rowCount) {
            return null;
        }
        return (BookRecord) rows.get(row);
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final String getColumnName(int column) {
        return column < getColumnCount() ? columnNames[column] : "Error :(";
    }

    public final Class getColumnClass(int column) {
        return columnClasses[column];
    }

    /**
     * Only the destination name can be edited.
     */
    public final boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    public final Object getValueAt(int row, int column) {
        BookRecord record = (BookRecord) rows.get(row);
        switch (column) {
            case 0:
                return record.isbn;
            case 1:
                return record.format;
            default:
                return "Error :(";
        }
    }

    public final void setValueAt(Object value, int row, int column) {
        BookRecord record = (BookRecord) rows.get(row);
        switch (column) {
            case 0:
                record.isbn = (String) value;
                break;
            case 1:
                record.format = (String) value;
                break;
            default:
                break;
        }
    }

    /**
     * The list is adopted as is, not copied.
     */
    public final void setRows(List list) {
        int oldSize = rows.size();
        rows = list;
        rowCount = rows.size();
        if (oldSize < rowCount) {
            fireTableRowsInserted(oldSize, rowCount - 1);
        }
        if (oldSize > rowCount) {
            fireTableRowsDeleted(rowCount, oldSize - 1);
        }
        fireTableDataChanged();
    }
}
