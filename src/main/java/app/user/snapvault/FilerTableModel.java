/*
 * Table model that exposes a list of TransferRecord filers as two string columns, title then note,
 * with headers read from Messages once when the class loads. FilerManagerDialog replaces the whole
 * list with setRows and looks rows up with getFiler.
 */
package app.user.snapvault;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import wire.api.TransferRecord;

import java.util.ArrayList;

public final class FilerTableModel extends SortableTableModel {
    
    private ArrayList rows = new ArrayList(0);
    private static String[] columnNames = new String[]{
        Messages.getString("snapvault.filer.name.title"),
        Messages.getString("snapvault.filer.addr.title")
    };
    private Class[] columnClasses = new Class[]{String.class, String.class};
    
    public FilerTableModel() {
    }
    
    public final String getColumnName(int column) {
        // A column number past the last column gets a fixed placeholder text instead of a header.
        if (column < getColumnCount()) {
            return columnNames[column];
        } else {
            return "Error :(";
        }
    }
    
    public final int getColumnCount() {
        return columnNames.length;
    }
    
    public final Class getColumnClass(int column) {
        return columnClasses[column];
    }
    
    public final int getRowCount() {
        return rows.size();
    }
    
    public final Object getValueAt(int row, int column) {
        // Cells outside the row or column range give null rather than throwing.
        if ((row >= 0) && (row < getRowCount())
        && (column >= 0) && (column < getColumnCount())) {
            TransferRecord filer = (TransferRecord)rows.get(row);
            switch (column) {
                case 0 :
                    return filer.title;
                case 1 :
                    return filer.note;
                default :
                    return "Error :(";
            }
        } else {
            return null;
        }
    }
    
    public final TransferRecord getFiler(int row) {
        // Returns null for an out-of-range row, such as -1 when nothing is selected.
        if ((row >= 0) && (row < getRowCount())) {
            return (TransferRecord)rows.get(row);
        } else {
            return null;
        }
    }
    
    public final void setRows(ArrayList newRows) {
        // The passed list is kept as is, and the data-changed event makes listeners re-read every
        // row.
        this.rows = newRows;
        this.fireTableDataChanged();
    }
}
