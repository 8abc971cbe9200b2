/*
 * Backs a two-column checklist of report items: a Boolean tick box, which is the only editable
 * column, and the item's title. Items and their tick states live in two parallel lists that
 * addItem grows together, so a row index names the same entry in both. isChecked and getItem read
 * the lists by that index. The model also creates a PartitionListCache and exposes it.
 */
package ds.user.table.filesum.adv.custom;

import ds.user.dialogs.filesum.adv.custom.ReportItem;
import ds.user.dialogs.filesum.adv.custom.report.PartitionListCache;

import java.util.ArrayList;

final public class CustomReportTableModel extends app.util.table.SortableTableModel
{

    private PartitionListCache report;
    private ArrayList items;
    /**
     * Holds one Boolean for each entry in items, at the same index.
     */
    private ArrayList checked;

    private static String[] COLUMN_NAMES = {
        "",
        "table.filesum.adv.custom.CustomReportSelectModel.Description"
    };
   private Class[] COLUMN_TYPES = {
        Boolean.class,
        String.class
    };

    public final int getRowCount()
    {
        return items.size();
    }

    public final String getColumnName(int column)
    {
        if (column < getColumnCount()) {
            if (COLUMN_NAMES[column].length() > 0)
                return ds.errmsg.Messages.getString(COLUMN_NAMES[column]);
            else
                return " ";
        }
        return "Error :(";
    }

    public final int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public final void addItem(ReportItem item)
    {
        items.add(item);
        // New items start ticked.
        checked.add(new Boolean(true));
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    public final ReportItem getItem(int rowindex)
    {
        return (ReportItem) items.get(rowindex);
    }

    public final boolean isChecked(int rowindex)
    {
        return ((Boolean) checked.get(rowindex)).booleanValue();
    }

    public final Object getValueAt(int row, int col)
    {
        if (row > getRowCount() || col < 0 || col >= getColumnCount())
            return null;

        switch (col) {
        case 0:
            return checked.get(row);
        case 1:
            return ((ReportItem) items.get(row)).getTitle();
        default:
            return "Error :(";
        }

    }

    public final Class getColumnClass(int columnIndex)
    {
        // Indexes the array directly, so a column outside 0 to 1 throws instead of returning a
        // default.
        return COLUMN_TYPES[columnIndex];
    }

    public final void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Writes into the tick list for any column; a JTable routes only edited cells here, and
        // isCellEditable allows editing of column 0 alone.
        checked.set(rowIndex, value);
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == 0) return true;
        else
            return false;
    }

    public CustomReportTableModel()
    {
        items = new ArrayList();
        checked = new ArrayList();
        report = new PartitionListCache();
    }

    public final PartitionListCache getReport()
    {
        return report;
    }

}
