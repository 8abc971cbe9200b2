/*
 * Backs a read-only Swing table of AccountRecord7 entries, showing a level icon, the title, and
 * the startTime and endTime values under four message-key headers. setEntries replaces the list as
 * a whole and fires row events sized by the change.
 */
package app.user.table;

import ds.user.pictures.Icons;
import app.userapi.AccountRecord7;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class InitBackupPathTableModel extends SortableTableModel {
    private ArrayList entries = new ArrayList(0);

    private String columnNames[];

    private Class columnClasses[] = { ImageIcon.class, String.class, Integer.class, Integer.class };

    public InitBackupPathTableModel() {
        columnNames = new String[] { "", "table.InitBackupPathModel.Path",
                "table.InitBackupPathModel.DiskSpace", "table.InitBackupPathModel.AvailDisk" };
    }

    public final AccountRecord7 getEntry(int row) {
        if (row >= getRowCount())
            return null;
        // Returns null at or past the row count; negative rows are not checked.
        return (AccountRecord7) entries.get(row);
    }

    public final int getRowCount() {
        return entries.size();
    }

    public final String getColumnName(int column) {
        if (column < getColumnCount()) {
            if (columnNames[column].length() > 0)
                return Messages.getString(columnNames[column]);
            else
                return " ";
        }
        return "Error :(";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int column) {
        if (row < getRowCount() && column >= 0 && column < getColumnCount()) {
            AccountRecord7 e = (AccountRecord7) entries.get(row);
            switch (column) {
            case 0:
                // Levels 0, 1 and 2 map to their icons; any other level leaves the icon cell null.
                switch (e.level) {
                case 0:
                    return Icons.LEVEL_0;
                case 1:
                    return Icons.LEVEL_1;
                case 2:
                    return Icons.LEVEL_2;
                default:
                    return null;
                }
            case 1:
                return e.title;
            // Columns 2 and 3 return startTime and endTime as stored, with Integer declared as
            // their class.
            case 2:
                return e.startTime;
            case 3:
                return e.endTime;
            default:
                return "Error :(";
            }
        }
        return null;
    }

    public final Class getColumnClass(int columnIndex) {
        // No range check: the index must be below the four declared classes.
        return columnClasses[columnIndex];
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final void setEntries(ArrayList setup) {
        // Example: replacing 5 entries with 2 fires rowsDeleted(2, 4), then a full data-changed
        // event. The new list is kept by reference, not copied.
        int oldCnt = entries.size();
        entries = setup;
        int newCnt = entries.size();
        if (oldCnt < newCnt)
            fireTableRowsInserted(oldCnt, newCnt - 1);
        if (oldCnt > newCnt)
            fireTableRowsDeleted(newCnt, oldCnt - 1);
        fireTableDataChanged();
    }
}
