package ds.user.table.filesum.adv;

import app.userapi.ScheduleRecord4;
import ds.util.DateCell;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/** Files listed with their size, duplicates and times
 */
public final class FileSizeModel extends SortableTableModel
{	
    /** The rows the user finds */
    private java.util.ArrayList rows = new java.util.ArrayList(0);

    /**
     * Column order must match the cases in getValueAt.
     */
    private static String columnNames[] =
        {
            "table.filesum.adv.FileSizeModel.Share", //$NON-NLS-1$
            "table.filesum.adv.FileSizeModel.Directory", //$NON-NLS-1$
            "table.filesum.adv.FileSizeModel.Name", //$NON-NLS-1$
            "table.filesum.adv.FileSizeModel.Size", //$NON-NLS-1$
            "table.filesum.adv.FileSizeModel.Duplicates", //$NON-NLS-1$
            "table.filesum.adv.FileSizeModel.ModifyTime", //$NON-NLS-1$
            "table.filesum.adv.FileSizeModel.CreateTime", //$NON-NLS-1$
        };

    /**
     * Holds eight classes for seven columns; the two date columns are declared String while
     * getValueAt returns DateCell.
     */
    private Class columnClasses[] =
        {
            String.class,
            String.class,
            String.class,
            Long.class,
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
        
        // Rows are records read straight, with no row wrapper or color.
        ScheduleRecord4 row = (ScheduleRecord4) rows.get(rowNum);

        switch(colNum)
        {
        case 0:
            return row.firstName;
        case 1:
            return row.lastName;
        case 2:
            return row.email;
        case 3:
            // Size is shown as the raw number in accountId, with no unit conversion.
            return new Long(row.accountId);
        case 4:
            // The duplicate count is kept in the record's quota field.
            return new Long(row.quota);
        case 5:
            // A null createdDate or expiryDate throws here.
            return new DateCell(row.createdDate.getTime());
        case 6:
            return new DateCell(row.expiryDate.getTime());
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
