/*
 * Adapts a list of AccountRecord6 event records to a read-only Swing table of nine columns: a
 * severity icon, time, user, category, event number, id, text, node id and description. Callers
 * hand the whole list to setRows, which caches its size and fires row events. getValueAt then
 * reads the record behind each cell and formats it by column. Every column lookup goes through
 * toModelColumn, so once setIdColumnHidden turns on reporting mode the node id column drops out
 * and later view columns shift by one. getEvent lets callers fetch the record behind a row.
 */
package ds.user.dialogs.logs.table;

import ds.user.pictures.Icons;
import app.userapi.AccountRecord6;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class EventLogTableModel extends SortableTableModel {

    /**
     * Holds the list passed to setRows itself, not a copy, so the caller and this model share it.
     */
    private ArrayList records = new ArrayList(0);
    /**
     * Size of records cached by setRows; entries the caller adds to the shared list later are not
     * counted until setRows runs again.
     */
    private int rowCount = 0;
    /**
     * When true the node id column is hidden; it is changed only through setIdColumnHidden.
     */
    private boolean reportingMode = false;

    /**
     * Message keys resolved through Messages in getColumnName; the empty first key belongs to the
     * icon column and yields a blank header.
     */
    private static String[] columnNames = { "", "dialogs.logs.table.Time", "dialogs.logs.table.User", "dialogs.logs.table.Category", "dialogs.logs.table.EventNumber", "dialogs.logs.table.ID", "dialogs.logs.table.Text", "dialogs.logs.table.NodeID", "dialogs.logs.table.Description" };
    /**
     * Indexed by model column, in step with columnNames and the cases of getValueAt.
     */
    private Class[] columnTypes = { ImageIcon.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.class, String.class };

    public EventLogTableModel() {
        super();
    }

    /**
     * Returns null for any index at or beyond the cached row count instead of reading the list.
     */
    public final AccountRecord6 getEvent(int i) {
        if (i >= rowCount)
            return null;
        else
            return (AccountRecord6) records.get(i);
    }

    public final int getRowCount() {
        return rowCount;
    }

    /**
     * Used by getColumnName, getColumnClass, getValueAt and isCellEditable, so all of them see the
     * same shift; outside reporting mode the index comes back unchanged.
     */
    private int toModelColumn(int col) {
        if (reportingMode && col >= 7) {
            return col + 1;
        }
        return col;
    }

    public final String getColumnName(int Col) {
        int modelCol = toModelColumn(Col);
        if (modelCol < columnNames.length) {
            if (columnNames[modelCol].length() > 0)
                return Messages.getString(columnNames[modelCol]);
            return " ";
        }
        // Returned for a model index past the nine defined columns.
        return "Error :(";
    }

    /**
     * In reporting mode the node id column (model index 7) is hidden, so one column fewer is shown and view
     * columns from index 7 on map to the next model column.
     */
    public final int getColumnCount() {
        if (reportingMode)
            return columnNames.length - 1;
        else
            return columnNames.length;
    }

    public final Object getValueAt(int rowIndex, int iColIndex) {
        int colIndex;
        String formatted;
        AccountRecord6 accRec;
        long val;
        int type;

        // The column bound uses getColumnCount, so in reporting mode view index 8 is rejected
        // before it could map to model index 9.
        if (rowIndex <= rowCount && iColIndex >= 0 && iColIndex < getColumnCount()) {
            colIndex = toModelColumn(iColIndex);
            accRec = (AccountRecord6) records.get(rowIndex);

            switch (colIndex) {
                case 0:
                    type = accRec.kind;
                    // Kind 0 is info, 1 warning, and 2 or 11 error; any other kind leaves the cell
                    // without an icon.
                    switch (type) {
                        case 0:
                            return Icons.infoIcon;
                        case 1:
                            return Icons.warningIcon;
                        case 2:
                        case 11:
                            return Icons.errorIcon;
                        default:
                            return null;
                    }

                case 1: // time

                    return new DateCell(accRec.createdAt.getTime());

                case 2: // user

                    return accRec.token;

                case 3: // category
                    // Only the low byte of flags selects the category: flags 0x0203 gives 3, shown
                    // as Message; values without a case, such as 9 or 13, show Unknown.
                    type = (accRec.flags) & 0xff;

                    switch (type) {
                        case 1:
                            return Messages.getString("dialogs.logs.table.Application");
                        case 2:
                            return Messages.getString("dialogs.logs.table.Socket");
                        case 3:
                            return Messages.getString("dialogs.logs.table.Message");
                        case 4:
                            return Messages.getString("dialogs.logs.table.Database");
                        case 5:
                            return Messages.getString("dialogs.logs.table.Exception");
                        case 6:
                            return Messages.getString("dialogs.logs.table.IO");
                        case 7:
                            return Messages.getString("dialogs.logs.table.System");
                        case 8:
                            return Messages.getString("dialogs.logs.table.Security");
                        case 10:
                            return Messages.getString("dialogs.logs.table.Netware");
                        case 11:
                            return Messages.getString("dialogs.logs.table.ORA");
                        case 12:
                            return Messages.getString("dialogs.logs.table.RMAN");
                        case 14:
                            return Messages.getString("dialogs.logs.table.XMLParsing");
                        case 15:
                            return Messages.getString("dialogs.logs.table.DB2");
                        case 16:
                            return Messages.getString("dialogs.logs.table.Oracle");
                        default:
                            return Messages.getString("dialogs.logs.table.Unknown");
                    }

                case 4: // event number

                    val = accRec.startTime;

                    // Any set bit from bit 28 up switches to hex of the low 32 bits: 42 prints as
                    // 42, 0x10000000 prints as 0x10000000, and -1 prints as 0xFFFFFFFF.
                    if ((val & 0xFFFFFFFFF0000000L) != 0)
                        formatted = "0x" + Integer.toHexString((int) val).toUpperCase();
                    else
                        formatted = "" + val;

                    return formatted;

                case 5: // id

                    val = accRec.endTime;

                    // Same test as the event number column, but here the hex form carries a
                    // leading space.
                    if ((val & 0xFFFFFFFFF0000000L) != 0)
                        formatted = " 0x" + Integer.toHexString((int) val).toUpperCase();
                    else
                        formatted = "" + val;

                    return formatted;

                case 6: // text
                    return accRec.title;

                case 7: // node id
                    // Boxed as Long to match the Long entry in columnTypes for this column.
                    return new Long(accRec.version);

                case 8:
                    return accRec.note;
            }
        }
        return null;
    }

    /**
     * Replaces all rows with the given list by reference. The row events cover only the size
     * change: going from 5 to 3 rows fires deletion of rows 3 to 4. The final data-changed event
     * makes views reread every cell.
     */
    public final void setRows(ArrayList list) {
        int oldSize = rowCount;

        rowCount = list.size();
        records = list;

        if (rowCount < oldSize)
            fireTableRowsDeleted(rowCount, oldSize - 1);
        if (rowCount > oldSize)
            fireTableRowsInserted(oldSize, rowCount - 1);
        fireTableDataChanged();
    }

    public final Class getColumnClass(int c) {
        int modelcol = toModelColumn(c);
        return columnTypes[modelcol];
    }

    public final boolean isCellEditable(int col1, int col2) {
        toModelColumn(col2);
        return false;
    }

    public final void setIdColumnHidden(boolean mode) {
        reportingMode = mode;
        // The column count switches between nine and eight, so a structure change is fired rather
        // than a plain data change.
        fireTableStructureChanged();
    }
}
