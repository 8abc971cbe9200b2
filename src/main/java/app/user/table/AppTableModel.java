package app.user.table;

import ds.errmsg.Messages;
import app.userapi.ApplicationEntry;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
 * Applications of a computer: the application name and the library it is in, one row for each
 * ApplicationEntry. Only the name is changed, through setAppName.
 */
public final class AppTableModel extends SortableTableModel
{
    private ArrayList rows = new ArrayList(0);
    private static String[] columnNameKeys = { "table.AppTableModel.Application", "table.AppTableModel.Library" };

    public final ArrayList getRows()
    {
        return rows;
    }

    /**
     * Shows the given list itself, so names set here are seen by the caller's list.
     */
    public final void setRows(ArrayList inRows)
    {
        rows = (inRows == null) ? new ArrayList(0) : inRows;
        fireTableDataChanged();
    }

    public final void setAppName(int row, String appName)
    {
        ((ApplicationEntry) rows.get(row)).name = appName;
        fireTableRowsUpdated(row, row);
    }

    @Override
    public final int getRowCount()
    {
        return rows.size();
    }

    @Override
    public final int getColumnCount()
    {
        return columnNameKeys.length;
    }

    @Override
    public final String getColumnName(int column)
    {
        return Messages.getString(columnNameKeys[column]);
    }

    @Override
    public final Class getColumnClass(int column)
    {
        return String.class;
    }

    @Override
    public final Object getValueAt(int row, int column)
    {
        ApplicationEntry entry = (ApplicationEntry) rows.get(row);
        return (column == 0) ? entry.name : entry.library;
    }
}
