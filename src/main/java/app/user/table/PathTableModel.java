package app.user.table;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Rows of backed-up items with the path each one is restored to. Column 0 is a blank icon column,
 * column 1 the item's host name and column 2 the restore path, which is editable while editing is
 * switched on.
 */
public final class PathTableModel extends SortableTableModel {
    private ArrayList rows = new ArrayList(0);

    private static String columnNames[] = { "", "table.FileLocationModel.Source", "table.FileLocationModel.RestoreTo" };

    private Class columnClasses[] = { ImageIcon.class, String.class, String.class };

    private boolean editable = true;

    public final PathRow getRow(int row) {
        return (PathRow) rows.get(row);
    }

    public final void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    public final void addRow(PathRow row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final String getColumnName(int column) {
        if (columnNames[column].length() > 0)
            return Messages.getString(columnNames[column]);
        return " ";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int column) {
        PathRow r = (PathRow) rows.get(row);
        switch (column) {
        case 1:
            return r.endpoint.path;
        case 2:
            return r.path;
        default:
            return null;
        }
    }

    public final void setValueAt(Object aValue, int row, int column) {
        if (column == 2) {
            ((PathRow) rows.get(row)).path = (String) aValue;
            fireTableCellUpdated(row, column);
        }
    }

    public final Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return editable && columnIndex == 2;
    }
}
