/*
 * Read-only four-column table of TableInfo records, showing each record's name, row count, current
 * status and uploaded value. setRows swaps in the whole list and fires events sized to the change.
 * No cell can be edited, and setValueAt does nothing.
 */
package app.user.table;

import app.userapi.TableInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class TableStatusModel extends AbstractTableModel{

    /**
     * After setRows this is the caller's own list, so later changes the caller makes to it are
     * read by getValueAt.
     */
    private List rows;

    public TableStatusModel(){
        rows = new ArrayList(0);
    }

    private static String[] columnNames = {"Table Name", "Rows", "Current status", "Uploaded"};

    public final Object getValueAt(int row, int col){
        // A cell outside the row or column range returns null.
        if (row < getRowCount() && col >=0 && col < getColumnCount()){
            TableInfo r = (TableInfo)rows.get(row);
            switch (col){
                case 0:
                    return (r.name);
                case 1:
                    return (r.rowCount);
                case 2:
                    return (r.status);
                case 3:
                    return (r.uploaded);
                default:
                    return ("Error!");
            }
        }else{
            return (null);
        }
    }

    public final void setValueAt(Object value, int row, int col){

    }

    public final int getRowCount(){ return rows.size(); }

    /**
     * Headers are fixed strings, not localized keys.
     */
    public final String getColumnName(int col){
        if (col < getColumnCount()){
            if (columnNames[col].length() > 0)
                return (columnNames[col]);
            else return (" ");
        }else{
            return ("Error!");
        }
    }

    public final int getColumnCount() { return columnNames.length; }

    private Class[] columnClasses = { String.class, Long.class, String.class, Long.class };

    public final Class getColumnClass(int col){
        return (columnClasses[col]);
    }

    public final boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Going from 0 rows to 3 fires an insert for 0 to 2, and going from 3 to 0 fires a delete for
     * 0 to 2. A full data-changed event follows in every case.
     */
    public final void setRows(List rvals){
        int oldLength = rows.size();
        rows = rvals;
        int newLength = rows.size();
        if (oldLength < newLength) //added rows
            fireTableRowsInserted(oldLength, newLength - 1);
        if (oldLength > newLength) //removed rows
            fireTableRowsDeleted(newLength, oldLength - 1);
        fireTableDataChanged();
    }

}
