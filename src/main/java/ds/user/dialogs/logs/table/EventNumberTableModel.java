/*
 * Shows a single column of event numbers held as Long values and formatted as text. setRows copies
 * a given list into the model's own list. addValue inserts one number at its ascending position
 * and skips a number already present. removeRow and clearRows delete rows. Each update adjusts the
 * cached rowCount and fires table events.
 */
package ds.user.dialogs.logs.table;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class EventNumberTableModel extends SortableTableModel {

    /**
     * Owned by this model: setRows copies into it instead of keeping the caller's list.
     */
    private ArrayList rows = new ArrayList(0);
    private int rowCount = 0;
    private static String[] columnNames = { "dialogs.logs.table.EventNumber" };
    private Class[] columnTypes = { Long.class };

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final String getColumnName(int Col) {
        if (Col < getColumnCount()) {
            if (columnNames[Col].length() > 0)
                return Messages.getString(columnNames[Col]);
            return " ";
        }
        return "Error :(";
    }

    public final Class getColumnClass(int c) {
        return columnTypes[c];
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final Object getValueAt(int rowIndex, int colIndex) {
        Long startVal;
        long val;
        String formatted;

        if (rowIndex < rows.size() && colIndex >= 0 && colIndex < getColumnCount()) {
            startVal = ((Long) rows.get(rowIndex));

            val = startVal.longValue();

            // A value with any bit set from bit 30 up, negatives included, shows as hex of the low
            // 32 bits, e.g. 0x40000000. Other values are padded and cut to their last ten
            // characters, so 42 becomes eight spaces followed by 42.
            if ((val & 0xFFFFFFFFC0000000L) != 0) {
                formatted = "0x" + Integer.toHexString((int) val).toUpperCase();
            } else {
                formatted = "          " + val;
                formatted = formatted.substring(formatted.length() - 10);
            }
            return formatted;
        }
        return null;
    }

    public final void setRows(ArrayList list) {
        int oldSize = rowCount;
        rows.clear();
        rows.addAll(list);
        rowCount = rows.size();
        if (rowCount < oldSize)
            fireTableRowsDeleted(rowCount, oldSize - 1);
        if (rowCount > oldSize)
            fireTableRowsInserted(oldSize, rowCount - 1);
        fireTableDataChanged();
    }

    /**
     * Scans until the first value not smaller than id: an equal value leaves the list unchanged,
     * and a larger value has id inserted before it. With rows 3 and 7, adding 5 stops at 7 and
     * yields 3, 5, 7.
     */
    public final void addValue(Long id) {
        boolean appendAtEnd;
        int i, j;

        appendAtEnd = true;
        i = 0;

        while (i < rows.size()) {
            j = id.compareTo(((Long) rows.get(i)));
            if (j == 0) {
                appendAtEnd = false;
                break;
            }
            if (j < 0) {
                appendAtEnd = false;
                rows.add(i, id);
                rowCount++;
                fireTableRowsInserted(rowCount - 1, rowCount - 1);
                fireTableDataChanged();
                break;
            }
            i++;
        }

        // Reached when the list is empty or every existing value is smaller than id.
        if (appendAtEnd) {
            rows.add(id);
            rowCount++;
            fireTableRowsInserted(rowCount - 1, rowCount - 1);
            fireTableDataChanged();
        }
    }

    public final void removeRow(int row) {
        if (row >= 0 && row < rows.size()) {
            rows.remove(row);
            rowCount--;
            fireTableRowsDeleted(rowCount, rowCount);
            fireTableDataChanged();
        }
    }

    public final void clearRows() {
        rows.clear();
        fireTableRowsDeleted(0, rowCount - 1);
        rowCount = 0;
        fireTableDataChanged();
    }

    /**
     * Returns the live list; changes made through it bypass rowCount and fire no events.
     */
    public final ArrayList getRows() {
        return rows;
    }
}
