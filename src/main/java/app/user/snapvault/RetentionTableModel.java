/*
 * Table model that shows a list of ProfileRecord2 policies in seven columns: the name as text,
 * followed by six numeric fields boxed as Long. Headers come from Messages once, when the class
 * loads. setRows swaps in a whole new list, which getValueAt and getPolicy read by model row
 * index.
 */
package app.user.snapvault;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import wire.api.ProfileRecord2;

import java.util.ArrayList;

public final class RetentionTableModel extends SortableTableModel {
    
    private ArrayList rows = new ArrayList(0);
    private static String[] columnNames = new String[]{
        Messages.getString("snapvault.retention.name.title"),
        Messages.getString("snapvault.retention.latest.title"),
        Messages.getString("snapvault.retention.hour.title"),
        Messages.getString("snapvault.retention.day.title"),
        Messages.getString("snapvault.retention.week.title"),
        Messages.getString("snapvault.retention.month.title"),
        Messages.getString("snapvault.retention.year.title")
    };
    /**
     * Long for columns 1 to 6 matches the Long objects getValueAt returns there; column 0 is the
     * String name.
     */
    private Class[] columnClasses = new Class[]{
        String.class, Long.class, Long.class,  Long.class, Long.class, Long.class, Long.class
    };
    
    
    public RetentionTableModel() {
    }
    
    public final String getColumnName(int column) {
        // A column number past the last column returns a fixed placeholder text instead of a
        // header.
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
        if ((row >= 0) && (row < getRowCount())
        && (column >= 0) && (column < getColumnCount())) {
            ProfileRecord2 policy = (ProfileRecord2)rows.get(row);
            // Headers and fields pair in order: latest with height, hour with offset, day with
            // limit, week with rate, month with weight and year with depth; for example column 4,
            // under the week header, returns rate.
            switch (column) {
                case 0 :
                    return policy.name;
                case 1 :
                    return new Long(policy.height);
                case 2 :
                    return new Long(policy.offset);
                case 3 :
                    return new Long(policy.limit);
                case 4 :
                    return new Long(policy.rate);
                case 5 :
                    return new Long(policy.weight);
                case 6 :
                    return new Long(policy.depth);
                default :
                    return "Error :(";
            }
        } else {
            return null;
        }
    }
    
    public final ProfileRecord2 getPolicy(int row) {
        // Returns null for an out-of-range row rather than throwing.
        if ((row >= 0) && (row < getRowCount())) {
            return (ProfileRecord2)rows.get(row);
        } else {
            return null;
        }
    }
    
    public final void setRows(ArrayList newRows) {
        // The caller's list is stored itself, and the data-changed event tells listeners every row
        // may differ.
        this.rows = newRows;
        this.fireTableDataChanged();
    }
}
