/*
 * Read-only table model that shows a list of AddressRecord3 objects in two columns, host then
 * path, under localized headers; setItems swaps in a new list and fires a row insert or delete
 * event for the size change, followed by a full data change.
 */
package app.user.table;

import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import app.userapi.AddressRecord3;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

public final class RegExTableModel extends SortableTableModel
{
    /**
     * Rows of the table; setItems replaces this field with the caller's list itself, so later
     * changes to that list show up here.
     */
    private ArrayList items = new ArrayList(0);
    /**
     * Message keys for the headers; their count sets getColumnCount, so adding a key adds a
     * column.
     */
    private static String[] columnNameKeys = { "table.RegExListModel.Description", "table.RegExListModel.RegularExpression" };
    private Class[] columnClasses = { String.class, Long.class, String.class };
    public final AddressRecord3 getItem(int index)
    {
        // Indexes at or past the row count return null instead of throwing.
        if (index >= getRowCount())
        {
            return null;
        }
        return (AddressRecord3) items.get(index);
    }
    @Override
    public final int getRowCount()
    {
        return items.size();
    }
    @Override
    public final String getColumnName(int column)
    {
        if (column < getColumnCount())
        {
            // An empty key is shown as a single space, and an index past the key count gets a
            // fixed error text.
            return (columnNameKeys[column].length() > 0 ? Messages.getString(columnNameKeys[column]) : " ");
        }
        else
        {
            return "Error :(";
        }
    }
    @Override
    public final int getColumnCount()
    {
        return columnNameKeys.length;
    }
    @Override
    public final Object getValueAt(int row, int column)
    {
        if (row > getRowCount() || column < 0 || column >= getColumnCount())
        {
            return null;
        }
        AddressRecord3 position = (AddressRecord3) items.get(row);
        switch (column)
        {
        case 0:
        {
            // Column 0 reads host and column 1 reads path.
            return position.host;
        }
        case 1:
        {
            return position.path;
        }
        default:
        {
            return "Error :(";
        }
        }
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
    public final void setItems(ArrayList inItems)
    {
        int oldSize = items.size();
        items = inItems;
        int newSize = items.size();
        // Example: going from 3 to 5 items fires rows 3 to 4 inserted; going from 5 to 2 fires
        // rows 2 to 4 deleted.
        if (oldSize < newSize)
        {
            fireTableRowsInserted(oldSize, newSize - 1);
        }
        if (oldSize > newSize)
        {
            fireTableRowsDeleted(newSize, oldSize - 1);
        }
        // A full data change is fired in every case, so rows that stayed at the same index but
        // changed content are redrawn too.
        fireTableDataChanged();
    }
    @Override
    public final void sortColumn(int column)
    {
        try
        {
            System.out.println("Sort function is obsolete");
        }
        catch (Exception sortEx)
        {
            ExceptionHandler.handle(sortEx);
        }
    }
}
