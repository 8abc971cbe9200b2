/*
 * Backs a two-column table whose rows each pair a colour with a storage record, and that record's
 * last-update date fills the second column. addRow creates a row with an empty StorageRecord and a
 * colour that pickColor chooses against the rows already present, then notifies listeners.
 * removeRows and setValueAt change that same list in place. Column headers and types come from the
 * static NAMES and COLUMN_CLASSES lists, which are indexed in parallel, and getRows returns the
 * live list rather than a copy.
 */
package ds.user.table.filesum.adv;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final public class FileSummaryTableModel extends app.util.table.SortableTableModel
{
    /**
     * Message keys for the headers; getColumnName shows an empty key as a single space instead of
     * looking it up.
     */
    private static final List NAMES = new ArrayList(2);
    private static final List COLUMN_CLASSES = new ArrayList(2);

    static {
        NAMES.add("");
        NAMES.add("table.filesum.adv.VirtualAccessSelectModel.LastStorageUpdate");
        COLUMN_CLASSES.add(Color.class);
        COLUMN_CLASSES.add(Date.class);
    }

    private List rows = new ArrayList(0);

    /* Picks a colour that differs clearly from those of the given rows */
    public static Color pickColor(List rows)
    {
        // The fixed palette is tried first, in order; with one existing red row, red is rejected
        // and green is returned.
        Color[] colors = new Color[] {
                Color.red, Color.green, Color.blue,
                Color.yellow, Color.cyan, Color.pink,
                Color.orange, Color.magenta, Color.gray
        };

        for (int i = 0; i < colors.length; i++) {
            if (isDistinctColor(colors[i], rows))
                return colors[i];
        }

        // When every palette entry clashes, up to 50 random colours are tried; each component
        // falls between 0 and 254 because Math.random() stays below 1.
        for (int i = 0; i < 50; i++) {
            Color color = new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));
            if (isDistinctColor(color, rows))
                return color;
        }

        // After 50 failed tries a colour is returned with no distinctness check, so the method
        // always yields a colour.
        return new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255));
    }

    /* A colour is distinct when every component differs by more than 20 from each row's colour */
    private static boolean isDistinctColor(Color newColor, List rows)
    {
        // A candidate is rejected only when its red, green and blue all lie within 20 of the same
        // row's colour, so one component differing by more than 20 is enough: (255,0,0) and
        // (255,0,21) count as distinct.
        for (int i = 0; i < rows.size(); i++) {
            VirtualAccessRow row = (VirtualAccessRow) rows.get(i);
            Color color = row.color;
            if (Math.abs(color.getRed() - newColor.getRed()) <= 20 && Math.abs(color.getGreen() - newColor.getGreen()) <= 20 && Math.abs(color.getBlue() - newColor.getBlue()) <= 20)
                return false;
        }
        return true;
    }

    public final void addRow()
    {
        VirtualAccessRow row = new VirtualAccessRow();
        StorageRecord record = new StorageRecord();
        row.storage = record;
        row.color = pickColor(rows);
        rows.add(row);

        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public final Class getColumnClass(int columnIndex)
    {
        return (Class) COLUMN_CLASSES.get(columnIndex);
    }

    public final int getColumnCount()
    {
        return NAMES.size();
    }

    public final String getColumnName(int column)
    {
        if (column < getColumnCount()) {
            if (((String) NAMES.get(column)).length() > 0)
                return ds.errmsg.Messages.getString((String) NAMES.get(column));
            else
                return " ";
        }
        return "Error :(";
    }

    public final List getRows()
    {
        return rows;
    }

    public final VirtualAccessRow getRow(int rowIndex)
    {
        if (rowIndex >= getRowCount()) return null;
        return (VirtualAccessRow) rows.get(rowIndex);
    }

    public final int getRowCount()
    {
        return rows.size();
    }

    public final Object getValueAt(int row, int col)
    {
        if (row > getRowCount() || col < 0 || col >= getColumnCount())
            return null;

        VirtualAccessRow rowData = (VirtualAccessRow) rows.get(row);
        switch (col) {
        case 0:
            return rowData.color;
        case 1:
            return rowData.storage.lastStorageUpdate;
        default:
            return "Error :(";
        }
    }

    public final boolean isCellEditable(int row, int col)
    {
        return true;
    }

    public final void removeRows(int[] rowNumbers)
    {
        // Sorting ascending reorders the caller's array and lets the loop remove from the highest
        // index down, so the indices still to be removed keep pointing at the same rows; for [3,
        // 1], row 3 goes first, then row 1.
        Arrays.sort(rowNumbers);

        for (int i = rowNumbers.length - 1; i >= 0; i--) {
            int row = rowNumbers[i];
            rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Column 0 ignores null, so a row keeps its colour, while column 1 treats null as clearing the
     * date.
     */
    public final void setValueAt(Object value, int rowindex, int columnIndex)
    {
        switch (columnIndex) {
        case 0:
            if (value != null) {
                VirtualAccessRow row = getRow(rowindex);
                row.color = (Color) value;
            }
            break;
        case 1:
            if (value != null) {
                VirtualAccessRow row = getRow(rowindex);
                row.storage.lastStorageUpdate = (Date) value;
            } else {
                VirtualAccessRow row = getRow(rowindex);
                row.storage.lastStorageUpdate = null;
            }
            break;
        default:
            break;
        }
    }

}
