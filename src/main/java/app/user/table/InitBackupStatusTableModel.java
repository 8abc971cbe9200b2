/*
 * Backs a read-only Swing table of UserProfile2 entries with a completion icon, creation ticks,
 * server, owner, status text and token. Bit 0x2000 of typeFlags drives both the icon and the
 * status text. The server column shows the description or the title depending on whether the
 * session user is limited. setEntries replaces the list and fires row events for the size change.
 */
package app.user.table;

import app.userapi.UserProfile2;
import app.user.UserSession;
import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class InitBackupStatusTableModel extends SortableTableModel {
    private ArrayList entries = new ArrayList(0);

    private String columnNames[];

    private Class columnClasses[] = { ImageIcon.class, Long.class, String.class, String.class, String.class, String.class };

    public InitBackupStatusTableModel() {
        columnNames = new String[] { "", "table.InitBackupStatusModel.ID",
                "table.InitBackupStatusModel.Server", "table.InitBackupStatusModel.Name",
                "table.InitBackupStatusModel.Status", "table.InitBackupStatusModel.Path" };
    }

    public final UserProfile2 getEntry(int row) {
        if (row >= getRowCount())
            return null;
        // Returns null at or past the row count; negative rows are not checked.
        return (UserProfile2) entries.get(row);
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
            UserProfile2 e = (UserProfile2) entries.get(row);
            // Read on each call, so a change in session state shows on the next read of any cell.
            boolean isLimitedUser = UserSession.isLimitedUser();
            switch (column) {
            case 0:
                // Bit 0x2000 of typeFlags marks a completed backup; both the icon and the status
                // text in column 4 depend on it.
                if ((e.typeFlags & 0x2000L) == 0) {
                    return Icons.INCOMPLETE;
                } else {
                    return Icons.COMPLETED;
                }
            case 1:
                // createdTicks is boxed as a Long to match the class declared for column 1.
                return new Long(e.createdTicks);
            case 2:
                // Limited users see the description in the server column; everyone else sees the
                // title.
                if (isLimitedUser)
                    return e.description;
                else
                    return e.title;
            case 3:
                return e.owner;
            case 4:
                if ((e.typeFlags & 0x2000L) == 0) {
                    // The status text is looked up through Messages on every read.
                    return Messages.getString("table.InitBackupStatusModel.Incomplete");
                } else {
                    return Messages.getString("table.InitBackupStatusModel.Completed");
                }
            case 5:
                return e.token;
            default:
                return "Error :(";
            }
        }
        return null;
    }

    public final Class getColumnClass(int columnIndex) {
        // No range check: the index must be below the six declared classes.
        return columnClasses[columnIndex];
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final void setEntries(ArrayList setup) {
        // Example: growing from 0 to 3 entries fires rowsInserted(0, 2), then a full data change.
        // The given list is kept by reference.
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
