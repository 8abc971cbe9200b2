package ds.user.table.filesum.adv;

import app.userapi.ScheduleRecord4;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/** Size and file count per owner
 */
public final class OwnerModel extends SortableTableModel
{	
    /** The rows the user finds */
    private java.util.ArrayList rows = new java.util.ArrayList(0);

    /**
     * Column order must match the cases in getValueAt.
     */
    private static String columnNames[] =
        {
            "table.filesum.adv.OwnerModel.Owner", //$NON-NLS-1$
            "table.filesum.adv.OwnerModel.Size", //$NON-NLS-1$
            "table.filesum.adv.OwnerModel.Files", //$NON-NLS-1$
            "table.filesum.adv.OwnerModel.Share" //$NON-NLS-1$
        };

    /**
     * Only the first four entries are used, one per column.
     */
    private Class columnClasses[] =
        {
            String.class,
            Double.class,
            Long.class,
            String.class,
            String.class,
            String.class,
        };

    /** The number of rows */
    public final int getRowCount()
    {
        return rows.size();
    }

    /** The names of the columns */
    public final String getColumnName(int col)
    {
        if(col < getColumnCount())
        if(columnNames[col].length() > 0)
            return Messages.getString(columnNames[col]);
        else
            return " "; //$NON-NLS-1$

        return "Error :("; //$NON-NLS-1$
    }

    /** The number of columns */
    public final int getColumnCount()
    {
        return columnNames.length;
    }

    /** The value at a given position */
    public final Object getValueAt(int rowNum, int colNum)
    {
        // The check allows rowNum equal to the row count, which then throws from rows.get.
        if(!(rowNum <= getRowCount()) || !(colNum >= 0) || !(colNum < getColumnCount()))
            return null;
        
        ScheduleRecord4 row = (ScheduleRecord4) rows.get(rowNum);

        switch(colNum)
        {
        case 0:
            // The owner name is kept in the record's email field.
            return row.email;
        case 1:
            // Dividing by 1048576.0 gives fractional megabytes, so 3145728 shows as 3.0.
            return new Double(row.accountId / 1048576.0);
        case 2:
            return new Long(row.ownerId);
        case 3:
            // The share is kept in the record's lastName field.
            return row.lastName;
        default:
            return "Error :("; //$NON-NLS-1$
        }
    }

    /** The class of the column at a given position */
    public final Class getColumnClass(int col)
    {
        return columnClasses[col];
    }

    /** No editable cells */
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /** Resets the rows */
    public final void setRows(java.util.ArrayList al)
    {
        int originalSize = rows.size();

        // The model keeps the caller's list itself, without a copy.
        rows = al;

        int newSize = al.size();

        // fire changed event
        if(originalSize < newSize)
            fireTableRowsInserted(originalSize, newSize - 1);
        if(originalSize > newSize)
            fireTableRowsDeleted(newSize, originalSize - 1);

        fireTableDataChanged();
    }
}
