/*
 * Read-only single-column table that lists the titles of TimedValue rows under a localized header.
 * The whole row list is swapped in by setRows, which fires insert or delete events for the size
 * difference and then a full refresh.
 */
package app.user.table;

import app.userapi.TimedValue;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class SalesforceTablesModel extends SortableTableModel{

    /**
     * Holds TimedValue objects; setRows replaces this reference with the caller's list and does
     * not copy it.
     */
    private ArrayList rows;

    public SalesforceTablesModel(){
        rows = new ArrayList(0);
    }

    private static String[] columnKeys = { "table.SalesforceTablesModel.TableName"  };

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
        // A cell outside the valid range returns null.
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

    private Class[] columnClasses = { String.class};
                                       

    public final Class getColumnClass(int col){
        return (columnClasses[col]);
    }

    public final boolean isCellEditable(int row, int col) { return false;   }

    /**
     * Going from 3 rows to 5 fires an insert for indices 3 to 4, and going from 5 to 2 fires a
     * delete for 2 to 4. Equal sizes fire only the data-changed event. Because the caller's list
     * becomes the model's own, later changes to that list are read by getValueAt.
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
