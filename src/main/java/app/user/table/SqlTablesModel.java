/*
 * Read-only table with one column of TimedValue titles under a localized header. setRows swaps in
 * the whole list and fires events sized to the change, followed by a full refresh.
 */
package app.user.table;

import app.userapi.TimedValue;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class SqlTablesModel extends SortableTableModel{

    /**
     * Holds TimedValue objects; after setRows this is the caller's own list, not a copy.
     */
    private ArrayList rows;

    public SqlTablesModel(){
        rows = new ArrayList(0);
    }

    private static String[] columnKeys = { "table.SQLTablesModel.TableName"  };

    public final TimedValue getRow(int index){
        // An index past the end yields null.
        if (index >= getRowCount()) return (null);
        return (TimedValue) rows.get(index);
    }

    public final int getRowCount() { return rows.size(); }

    public final String getColumnName(int col){
        if (col < getColumnCount()){
            if (columnKeys[col].length() > 0)
                return (Messages.getString(columnKeys[col]));
            else return (" ");
        }else{
            return ("Error :(");
        }
    }

    public final int getColumnCount() { return columnKeys.length; }

    public final Object getValueAt(int row, int col){
        // A cell outside the row or column range returns null.
        if (row < getRowCount() && col >=0 && col < getColumnCount()){
            TimedValue r = (TimedValue)rows.get(row);
            switch (col){
                case 0:
                    return (r.title);
                default:
                    return ("Error :(");
            }
        }else{
            return (null);
        }
    }

    private Class[] columnClasses = { String.class };

    public final Class getColumnClass(int col){
        return (columnClasses[col]);
    }

    public final boolean isCellEditable(int row, int col) { return false;   }

    /**
     * Shrinking from 4 rows to 1 fires a delete for 1 to 3, and growing from 0 to 2 fires an
     * insert for 0 to 1. The data-changed event fires in every case, including when the size is
     * unchanged.
     */
    public final void setRows(ArrayList rvals){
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
