package ds.user.dialogs.newset.vmreplication;

import ds.errmsg.Messages;
import app.userapi.BookRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model of the replicated machines in the destination details (VmReplicationDialog2), one
 * BookRecord a row: machine, host, datastore, folder and destination name. "<Global>" is shown
 * where a value is empty or matches the dialog's host, datastore or folder. Only an editable model
 * takes edits, and each edit tells the dialog.
 */
public final class RowAwareTableModel extends SortableTableModel {

    private static String columnNames[] = {
        Messages.getString("dialog.vmrconfig.location.name"),
        Messages.getString("dialog.vmrconfig.location.host"),
        Messages.getString("dialog.vmrconfig.location.datastore.setting"),
        Messages.getString("dialog.vmrconfig.location.folder"),
        Messages.getString("dialog.vmrconfig.location.DestMachineName") };

    /**
     * Table column size list
     */
    public static final int columnWidths[] = { 220, 165, 210, 210, 220 };

    private List rows = new ArrayList();
    /**
     * Counts rows as of the last setRows, not the current list size.
     */
    private int rowCount = 0;
    private VmReplicationDialog2 owner;
    private boolean editable;
    private final Class columnClasses[] = {
        String.class, String.class, String.class, String.class, String.class };

    public RowAwareTableModel(VmReplicationDialog2 owner, boolean editable) {
        this.owner = owner;
        this.editable = editable;
    }

    /**
     * Rows at or past rowCount give null; a negative row still reaches rows.get.
     */
    public final BookRecord getRow(int row) {
        if (row >= rowCount) {
            return null;
        }
        return (BookRecord) this.rows.get(row);
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final String getColumnName(int column) {
        return column < getColumnCount() ? columnNames[column] : "Error :(";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public final boolean isCellEditable(int row, int column) {
        return editable && column >= 1 && column <= 4;
    }

    /**
     * An empty host, datastore or folder is stored as "<Global>"; an empty destination name takes
     * the machine's name. Column 0 stores isbn without telling the dialog.
     */
    public final void setValueAt(Object value, int row, int column) {
        BookRecord record = (BookRecord) this.rows.get(row);
        switch (column) {
            case 0:
                record.isbn = (String) value;
                return;
            case 1:
                record.title = ((String) value).isEmpty() ? "<Global>" : (String) value;
                break;
            case 2:
                record.author = ((String) value).isEmpty() ? "<Global>" : (String) value;
                break;
            case 3:
                record.category = ((String) value).isEmpty() ? "<Global>" : (String) value;
                break;
            case 4:
                record.format = ((String) value).isEmpty() ? record.isbn : (String) value;
                break;
            default:
                return;
        }
        this.owner.handleChangeEvent(true);
    }

    public final Object getValueAt(int row, int column) {
        BookRecord record = (BookRecord) this.rows.get(row);
        switch (column) {
            case 0:
                return record.isbn;
            case 1:
                return globalOr(record.title, this.owner.getSelectedHost());
            case 2:
                return globalOr(record.author, this.owner.getDatastoreName());
            case 3:
                return globalOr(record.category, this.owner.getFolderPath());
            case 4:
                return record.format;
            default:
                return "Error :(";
        }
    }

    private static String globalOr(String value, String dialogValue) {
        if (value == null || value.isEmpty() || value.equals(dialogValue) || value.equals("<Global>")) {
            return "<Global>";
        }
        return value;
    }

    public final void setRows(List rows) {
        int oldSize = this.rows.size();
        this.rows = rows;
        rowCount = this.rows.size();
        if (oldSize < rowCount) {
            fireTableRowsInserted(oldSize, rowCount - 1);
        }
        if (oldSize > rowCount) {
            fireTableRowsDeleted(rowCount, oldSize - 1);
        }
        fireTableDataChanged();
    }
}
