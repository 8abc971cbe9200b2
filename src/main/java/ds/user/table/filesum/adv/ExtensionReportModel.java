package ds.user.table.filesum.adv;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/** Size and file count per extension
 */
public final class ExtensionReportModel extends SortableTableModel
{	
    /** The rows the user finds */
    private java.util.ArrayList rows = new java.util.ArrayList(0);

    /** The column names */
    private static String columnNames[] =
        {
            "", //$NON-NLS-1$
            "table.filesum.adv.ExtensionReportModel.Extension", //$NON-NLS-1$
            "table.filesum.adv.ExtensionReportModel.Size", //$NON-NLS-1$
            "table.filesum.adv.ExtensionReportModel.Files", //$NON-NLS-1$
        };

    /**
     * Holds four classes, one per column name, by index.
     */
    private Class columnClasses[] =
        {
            java.awt.Color.class,
            String.class,
            Long.class,
            Long.class,
        };

    /** The value at a given position */
    public final FileRow getRow(int rowNum)
    {
        // Returns null past the end; callers must check before using the row.
        if(rowNum >= getRowCount())
            return null;

        return (FileRow) rows.get(rowNum);
    }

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
        
        FileRow row = (FileRow) rows.get(rowNum);

        switch(colNum)
        {
        case 0:
            return row.color;
        case 1:
            // The extension text is kept in the record's email field.
            return row.file.email;
        case 2:
            // bytes to megabytes
            return new Long(row.file.accountId >> 20);
        case 3:
            // The file count is kept in the record's ownerId field.
            return new Long(row.file.ownerId);
        default:
            return "Error :("; //$NON-NLS-1$
        }
    }

    /** The class of the column at a given position */
    public final Class getColumnClass(int col)
    {
        return columnClasses[col];
    }

    /** Never editable */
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
