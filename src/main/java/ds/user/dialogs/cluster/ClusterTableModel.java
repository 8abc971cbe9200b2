/*
 * Presents TaskRecord objects as a read-only table of thirteen columns with localized headers.
 * setRows refills the internal list and fires row events, and getValueAt maps each column to one
 * record field, turning the nodeType and nodeStatus codes into localized labels. Records with a
 * negative kind are labelled as database rows, and most of their cells return null. The cached
 * rowCount bounds getRow and getValueAt.
 */
package ds.user.dialogs.cluster;

import ds.errmsg.Messages;
import app.userapi.TaskRecord;
import app.util.table.SortableTableModel;

import java.text.NumberFormat;
import java.util.ArrayList;

public final class ClusterTableModel extends SortableTableModel {
    /**
     * The same list object is refilled by setRows and never replaced.
     */
    private ArrayList rows;
    /**
     * Kept equal to rows.size() by setRows; getRow and getValueAt check row indices against it.
     */
    private int rowCount;
    /**
     * Header texts are looked up once when the class loads; the array length fixes the column
     * count at 13, and its order matches columnClasses and the switch in getValueAt.
     */
    private static String[] columnNames = {
        Messages.getString("clusterstatus.table.id"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.name"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.address"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.external.address"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.type"),//$NON-NLS-1$
        Messages.getString("clusterstatus.table.status"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.cpuusage"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.acitivities"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.tasklimits"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.memoryload"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.memorycommit"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.sendrate"), //$NON-NLS-1$
        Messages.getString("clusterstatus.table.receiverate")}; //$NON-NLS-1$
    
    /**
     * A locale-default formatter used only for column 6; getValueAt sets its digit limits again
     * before each format.
     */
    private NumberFormat numberFormat;    
    /**
     * Declared class per column, in the same order as columnNames.
     */
    private Class[] columnClasses = {
        Long.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        Number.class,
        Long.class,
        Long.class,
        Long.class,
        Long.class,
        Long.class,
        Long.class
    }; 

    /**
     * Indices at or past rowCount give null, while a negative index reaches ArrayList.get, which
     * throws IndexOutOfBoundsException.
     */
    public final TaskRecord getRow(int rowIndex) {
        if (rowIndex >= rowCount)
            return null;
        return (TaskRecord) rows.get(rowIndex);
    }

    public ClusterTableModel() {
        super();
        rows = new ArrayList(0);
        // Starts at 0 while rows is empty; setRows updates it.
        rowCount = 0;
        numberFormat = NumberFormat.getInstance();
    }

    @Override
    public final int getRowCount() {
        return rowCount;
    }
    
    @Override
    public final String getColumnName(int columnIndex) {
        // An index at or past the column count gets a fixed placeholder text, while a negative
        // index reaches the array and throws.
        if (columnIndex < getColumnCount())
            return columnNames[columnIndex];

        return "Error :("; //$NON-NLS-1$
    }
    
    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // Out-of-range indices give null instead of throwing, except a negative row index, which
        // reaches rows.get.
        if ((rowIndex >= rowCount) || (columnIndex < 0) || (columnIndex >= getColumnCount()))
            return null;

        
            TaskRecord t = (TaskRecord) rows.get(rowIndex);

            switch (columnIndex) {
            case 0:
                    // For a negative kind, every column except 1, 4 and 5 returns null, so those
                    // cells stay blank.
                    if(t.kind<0) return null;
                return new Long(t.kind);
            case 1:

                return t.subject;
            case 2:
                if(t.kind<0) return null;

                return t.body;
            case 3:
                if(t.kind<0) return null;

                return t.sender;
            case 4:
                if(t.kind<0) {
                    // Negative kind rows are always labelled with the database type, before nodeType
                    // is looked at.
                    return ds.errmsg.Messages.getString("clusterstatus.table.type.database");
                }
                
                // nodeType is cast to int; 0, 1 and 2 map to labels, any other value gives null.
                switch ((int) t.nodeType) {
                case 0 :
                    return ds.errmsg.Messages.getString("clusterstatus.table.type.notconnected"); //$NON-NLS-1$
                case 1 :
                    return ds.errmsg.Messages.getString("clusterstatus.table.type.master"); //$NON-NLS-1$
                case 2 :
                    return ds.errmsg.Messages.getString("clusterstatus.table.type.slave"); //$NON-NLS-1$
                default :
                    return null;
                }
            case 5:
                // Status is shown even for negative-kind rows; codes 0 to 2 map to labels and any
                // other code gives null.
                switch ((int) t.nodeStatus) {
                case 0 :
                    return ds.errmsg.Messages.getString("clusterstatus.table.status.unknown"); //$NON-NLS-1$
                case 1 :
                    return ds.errmsg.Messages.getString("clusterstatus.table.status.running"); //$NON-NLS-1$
                case 2 :
                    return ds.errmsg.Messages.getString("clusterstatus.table.status.stopping"); //$NON-NLS-1$
                default :
                    return null;
                }
            case 6:
                if(t.kind<0) return null;

                // The shared formatter is set again on each call; at most three integer digits are
                // kept, so 1234.5 is shown as "234.50%".
                numberFormat.setMinimumFractionDigits(2);
                numberFormat.setMaximumIntegerDigits(3);

                // The maximum fraction digits keep the formatter's default of three, so 12.345
                // shows as "12.345%" and 12.5 as "12.50%".
                return numberFormat.format(t.mode)+"%"; //$NON-NLS-1$

            case 7:
                if(t.kind<0) return null;

                return new Long(t.priority);
            case 8:
                if(t.kind<0) return null;

                return new Long(t.ttl);
            case 9:
                if(t.kind<0) return null;

                return new Long(t.retryCount);
            case 10:
                if(t.kind<0) return null;

                // Integer division by 1024 drops the remainder, so 5000 becomes 4.
                return new Long(t.checksum/1024);
            case 11:
                if(t.kind<0) return null;

                return new Long(t.total);
            case 12:
                if(t.kind<0) return null;

                return new Long(t.position);
            default:
                return null;
            }
    }

    /**
     * Replaces all rows with the elements of newRows, which must not be null; only the element
     * references are kept, not the given list.
     */
    public final void setRows(ArrayList newRows) {
        int oldRowCount = rowCount;
        
        rows.clear();
        rows.addAll(newRows);
        rowCount = rows.size();
        
        // Shrinking from 5 rows to 3 reports rows 3 to 4 as deleted.
        if (rowCount < oldRowCount)
            fireTableRowsDeleted(rowCount, oldRowCount -1);
        
        // Growing from 3 rows to 5 reports rows 3 to 4 as inserted.
        if (rowCount > oldRowCount)
            fireTableRowsInserted(oldRowCount, rowCount - 1);
        
        // Fired in every case, so rows that kept their index but changed content repaint too, and
        // so does an unchanged row count.
        fireTableDataChanged();
    }
    
    @Override
    public final Class getColumnClass(int columnIndex) {
        // No bounds check is made: an index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
        return columnClasses[columnIndex];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int colIndex) {
        // Every cell is read-only.
        return false;
    }
}
