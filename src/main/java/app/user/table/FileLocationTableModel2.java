/*
 * Backs a Swing table of FileLocationEntry2 rows with five columns: icon, source, destination,
 * restore-to path and share path. Entries arrive one at a time through addEntry, which fires row
 * events. Edits come back through setValueAt, which writes into the entry objects themselves.
 * Three flags decide which columns isCellEditable opens, and restore-to input is normalized before
 * it is stored.
 */
package app.user.table;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class FileLocationTableModel2 extends SortableTableModel {
    private ArrayList entries = new ArrayList(0);

    private static String columnNames[] = { "", "table.FileLocationModel.Source", "table.FileLocationModel.Destination", "table.FileLocationModel.RestoreTo", "table.FileLocationModel.SharePath" };

    /**
     * Indexed by view column, with the icon class at 0. getColumnCount follows columnNames, so
     * only the first five classes are reached through normal column indexes.
     */
    private Class columnClasses[] = { ImageIcon.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class };

    private boolean editable = true;
    private boolean sharePathEditable = false;
    private boolean restoreToEditable = false;

    public final FileLocationEntry2 getEntry(int row) {
        // Returns null at or past the row count; negative rows are not checked.
        if (row >= getRowCount()) return null;

        return (FileLocationEntry2) entries.get(row);
    }

    public final void clear() {
        entries.clear();
    }

    public final void addEntry(FileLocationEntry2 e) {
        entries.add(e);
        // Announces the single appended row at the last index, then a full data change.
        fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
        fireTableDataChanged();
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

            FileLocationEntry2 e = (FileLocationEntry2) entries.get(row);
            switch (column) {
            case 0:
                return e.icon;
            case 1:
                return e.source;
            case 2:
                return e.destination;
            case 3:
                return e.restoreTo;
            case 4:
                return e.sharePath;
            default:
                return "Error :(";
            }
        }
        return null;
    }

    public final void setValueAt(Object aValue, int row, int column) {
        // Only columns 2, 3 and 4 are written, and any other column is ignored. The value is cast
        // to String, so it must be a String, and column 3 also needs it non-null.
        FileLocationEntry2 e = (FileLocationEntry2) entries.get(row);
        switch (column) {
        case 2:
            e.destination = (String) aValue;
            break;
        case 3:
            // Restore-to input is normalized: empty becomes a single backslash, one trailing
            // backslash is dropped, and a blank result becomes a backslash. For example, "D:\out\"
            // is stored as "D:\out", and "\" ends up as "\" again.
            if (aValue.toString().length() == 0) {
                e.restoreTo = "\\";
            } else {
                if (aValue.toString().charAt(aValue.toString().length() - 1) == '\\') {
                    e.restoreTo = ((String) aValue).substring(0, aValue.toString().length() - 1);
                } else {
                    e.restoreTo = (String) aValue;
                }
                if (e.restoreTo.trim().length() == 0) {
                    e.restoreTo = "\\";
                }
            }
            break;
        case 4:
            e.sharePath = (String) aValue;
            break;
        }
    }

    public final Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setSharePathEditable(boolean sharePathEditable) {
        this.sharePathEditable = sharePathEditable;
    }

    public final void setRestoreToEditable(boolean restoreToEditable) {
        this.restoreToEditable = restoreToEditable;
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column 4 follows sharePathEditable alone, column 3 opens if either editable or
        // restoreToEditable is set, and column 2 follows editable. Columns 0 and 1 are never
        // editable.
        if (columnIndex == 4)
            return this.sharePathEditable;
        else if (columnIndex == 3)
            return this.editable || this.restoreToEditable;
        else if (editable && columnIndex > 1)
            return true;
        else
            return false;
    }
}
