/*
 * Read-only table model listing entries as a 1-based row number and the entry's platform as text.
 * setEntries swaps in a whole new list, fires a deletion or insertion event for the change in
 * size, then a full data-changed event. The column names are static, so every construction clears
 * and refills the same list for all instances.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.List;

public final class FolderTableModel extends SortableTableModel
{
    private List rows = new ArrayList();
    /**
     * Kept equal to the size of rows by setEntries; every row check uses it.
     */
    private int rowCount = 0;
 
    private static final List columnNames = new ArrayList();
    public static final int[] columnCodes = new int[]
    {
        35,
        435
    };

    private Class[] columnClasses = new Class[]
    {
        Long.class,
        String.class
    };

    public FolderTableModel()
    {
        columnNames.clear();
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.numsighn"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.SelectBridgeESXi.table.source"));
    }

    public final UserRecord2 getEntry(int row)
    {
        // Rows at or beyond rowCount give null instead of an exception.
        if (row >= rowCount)
            return null;

        return (UserRecord2) rows.get(row);
    }

    @Override
    public final int getRowCount()
    {
        return rowCount;
    }

    @Override
    public final String getColumnName(int column)
    {
        if (column < getColumnCount())
            return (String) columnNames.get(column);

        // Out-of-range columns get a fixed fallback text.
        return "Error :(";
    }

    @Override
    public final int getColumnCount()
    {
        return columnNames.size();
    }

    @Override
    public final Object getValueAt(int row, int column)
    {
        if (row <= rowCount && (column >= 0 && column < getColumnCount()))
        {
            UserRecord2 entry = (UserRecord2) rows.get(row);

            switch (column)
            {
                case 0: // #

                    // Displayed numbering starts at 1, so row 0 shows 1.
                    return (row + 1);

                case 1: // source

                    return String.valueOf(entry.platform);

                default:
                    return null;
            }
        }

        return null;
    }

    public final void setEntries(ArrayList entries)
    {
        int oldSize = rowCount;
        rowCount = entries.size();

        // The caller's list is stored as is, so later changes to it show in the table.
        rows = entries;

        // Shrinking from 5 to 3 rows reports rows 3 to 4 deleted; growing from 3 to 5 reports rows
        // 3 to 4 inserted.
        if (rowCount < oldSize)
            fireTableRowsDeleted(rowCount, oldSize - 1);

        if (rowCount > oldSize)
            fireTableRowsInserted(oldSize, rowCount - 1);

        fireTableDataChanged();
    }

    @Override
    public final Class getColumnClass(int column)
    {
        return columnClasses[column];
    }

    @Override
    public final boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
