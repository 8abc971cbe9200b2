/*
 * Presents a list of FileInfo records as a read-only seven-column table: action, time, status,
 * last modified, size, online path and path. setRows swaps in the caller's list and fires a full
 * data change. The row count is read from that list on each call, so no cached count has to be
 * kept in step.
 */
package ds.user.dialogs.logs.table;

import app.user.UserSession;
import app.userapi.FileInfo;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.util.ArrayList;

public final class FileActionTableModel extends SortableTableModel {

    /**
     * Replaced by reference in setRows.
     */
    private ArrayList rows = new ArrayList(0);

    private static String[] columnNames = { "dialogs.logs.table.Action", "dialogs.logs.table.Time", "dialogs.logs.table.Status", "dialogs.logs.table.LastModified", "dialogs.logs.table.Size", "dialogs.logs.table.OnlinePath", "dialogs.logs.table.Path" };
    private Class[] columnTypes = { String.class, String.class, String.class, String.class, Long.class, String.class, String.class };

    public FileActionTableModel() {
        super();
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final String getColumnName(int Col) {
        if (Col < getColumnCount()) {
            if (columnNames[Col].length() > 0)
                return Messages.getString(columnNames[Col]);
            return " ";
        }
        return "Error :(";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int col) {
        Object result;
        FileInfo info;
        if (row <= rows.size() && col >= 0 && col < getColumnCount()) {
            result = null;
            // Read on every cell fetch, so a change to the session setting takes effect on the
            // next fetch of column 3.
            boolean isDateOnly = UserSession.isDateOnly();
            info = ((FileInfo) rows.get(row));
            switch (col) {
                case 0:
                    result = info.title;
                    break;

                case 1: // time
                    // The time and last-modified cells both come from endTime; they differ only in
                    // the DateCell form chosen for column 3.
                    result = new DateCell(info.endTime.getTime());
                    break;

                case 2:
                    result = info.location;
                    break;

                case 3:
                    // In date-only mode the two-argument DateCell with false is built; otherwise
                    // it uses the same one-argument form as column 1.
                    if (isDateOnly) {
                        result = new DateCell(info.endTime.getTime(), false);
                    } else {
                        result = new DateCell(info.endTime.getTime());
                    }

                    break;

                case 4:
                    // negative sizes are shown as an empty cell
                    result = (info.priority < 0) ? "" : (Object) new Long(info.priority);
                    break;

                case 5:
                    result = info.notes;
                    break;

                case 6:
                    result = info.organizer;
                    break;
            }
            return result;
        }
        return null;
    }

    /**
     * Fires only a data change, which for a Swing table also covers a change in the number of
     * rows.
     */
    public final void setRows(ArrayList rList) {
        rList.size();
        rows = rList;
        fireTableDataChanged();
    }

    // -------------------[ table related ]-------------------
    public final Class getColumnClass(int c) {
        return columnTypes[c];
    }

    public final boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }
}
