/*
 * Holds filter rows in an ArrayList and reports each change to a JTable through table-model
 * events. Callers add, replace, remove or reset rows, and each mutator fires the event that
 * matches its change.
 */
package ds.user.dialogs.retention.table;

import ds.user.userutil.UserUtil;
import app.userapi.SessionInfo2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * Read-only table model with one column. Each SessionInfo2 row is shown as the text that
 * UserUtil.describeFilter builds for it.
 */
public final class FilterRuleTableModel extends SortableTableModel
{
    public final int getRowCount()
    {
        return rows.size();
    }

    public final SessionInfo2 getRow(int rowNum)
    {
        return (SessionInfo2) rows.get(rowNum);
    }

    public final void addRow(SessionInfo2 filter)
    {
        rows.add(filter);
        // The new row's index is the size minus one, e.g. 4 for the fifth row.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public final void setRows(ArrayList newRows)
    {
        // The old count decides whether an insert or delete event is sent; the data-changed event
        // that follows refreshes every row.
        int rowsWas = rows.size();
        rows.clear();
        rows.addAll(newRows);
        int rowsNow = rows.size();
        if (rowsWas < rowsNow)
            fireTableRowsInserted(rowsWas, rowsNow);
        else if (rowsWas > rowsNow)
            fireTableRowsDeleted(rowsNow, rowsWas);
        fireTableDataChanged();
    }

    public final void removeRow(int rowNum)
    {
        rows.remove(rowNum);
        fireTableRowsDeleted(rowNum, rowNum);
    }

    public final void setRow(int rowN, SessionInfo2 dfd)
    {
        rows.set(rowN, dfd);
        fireTableRowsUpdated(rowN, rowN + 1);
    }

    public final String getColumnName(int col)
    {
        // Column names are message keys; an empty key shows as a single space, and an index past
        // the last column gets a fixed error text.
        if (col < getColumnCount())
            return(columnNames[col].length() > 0
                    ? Messages.getString(columnNames[col])
                    : " ");
        else
            return "Error :(";
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int column)
    {
        // Out-of-range cells give null instead of throwing.
        if(row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
            return null;

        SessionInfo2 df = (SessionInfo2)rows.get(row);
        switch(column)
        {
        case 0:
            return UserUtil.describeFilter(df);
        }
        return null;
    }

    public final Class getColumnClass(int columnIndex)
    {
        return columnClasses[columnIndex];
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * setRows accepts any list, but getRow and getValueAt cast each item to SessionInfo2.
     */
    private ArrayList rows = new ArrayList(0);
    private static String columnNames[] = new String[]{
            "dialogs.retention.table.Description"};
    private Class columnClasses[] = new Class[]{String.class,};
}
