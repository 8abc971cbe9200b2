/*
 * Read-only table model with one description column over BoundsRecord rows, kept in an ArrayList.
 * Rows change through add, set, remove and bulk replace, and each of these fires the matching
 * table event. Each cell is built from the record's right field as a count and its bottom field as
 * a time-unit code, with the label appended after a space.
 */
package ds.user.dialogs.retention.table;

import app.userapi.BoundsRecord;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.GuiUtils;

import java.util.ArrayList;

public final class PushTimeTableModel extends SortableTableModel
{
    public final int getRowCount()
    {
        return rows.size();
    }

    public final void addRow(BoundsRecord rec)
    {
        rows.add(rec);
        // The new row's index is the size minus one.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public final void setRows(ArrayList newRows)
    {
        // The old count decides whether an insert or delete event is sent before the full
        // data-changed event.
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

    public final void setRow(int rowN, BoundsRecord rec)
    {
        rows.set(rowN, rec);
        fireTableRowsUpdated(rowN, rowN + 1);
    }

    public final String getColumnName(int col)
    {
        // Column names are message keys; an empty key shows as a space, and an index past the last
        // column gets a fixed error text.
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

        BoundsRecord rec = (BoundsRecord)rows.get(row);
        switch(column)
        {
        case 0:
        {
            String r = "";
            // E.g. right 3 fills {0} with "3", and bottom is cast to int and turned into a unit
            // name for {1}.
            r += Messages.format("dialogs.retention.Description.TimePush",
//    {0} - periodicity quantity
//    {1} - periodicity type name
                                                String.valueOf(rec.right), // periodicity qty
                                                GuiUtils.getTimeTypeName((int)rec.bottom)); // periodicity measure
            r += " " + rec.label; // periodicity descr.
            return r;
        }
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
     * Items are cast to BoundsRecord when read, so only that type may be stored.
     */
    private ArrayList rows = new ArrayList(0);
    private static String columnNames[] = new String[]{
            "dialogs.retention.table.Description"};
    private Class columnClasses[] = new Class[]{String.class,};
}
