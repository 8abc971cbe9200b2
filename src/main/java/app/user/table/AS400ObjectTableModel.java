/*
 * Presents a list of TextCounterRecord rows as a three-column table: a checkbox derived from each
 * record's total, the record name, and a Long built from updatedMillis. The checkbox state is
 * stored in the record itself. setValueAt, selectItem and deselectItem write total as 1 or 0, and
 * getValueAt reads any nonzero total as checked. setRows replaces the whole list and fires row
 * insert or delete events for the size difference, then a full data-changed event.
 */
package app.user.table;

import ds.errmsg.Messages;
import app.userapi.TextCounterRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

final public class AS400ObjectTableModel extends SortableTableModel
{
    /**
     * The list is swapped by reference in setRows, and its elements are cast to TextCounterRecord
     * whenever they are read.
     */
    private ArrayList rows = new ArrayList(0);
    /**
     * An empty key marks the checkbox column, whose header is shown as a single space instead of a
     * looked-up message.
     */
    private static String[] columnKeys = {"", "table.AS400ObjModel.Name",   "table.AS400ObjModel.Size",};
    private Class[] columnClasses = {Boolean.class, String.class, Long.class,};

    public final TextCounterRecord getItem(int rowIndex) {
        if (rowIndex >= getRowCount()) return null;
        return (TextCounterRecord) rows.get(rowIndex);
    }

    @Override
    public final int getRowCount()  { return rows.size(); }

    @Override
    public final String getColumnName(int columnIndex) {
        if (columnIndex < getColumnCount())
            return columnKeys[columnIndex].length() > 0 ? Messages.getString(columnKeys[columnIndex]) : " ";
        else return "Error :(";
    }

    @Override
    public final int getColumnCount()  {    return columnKeys.length; }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex > getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount() )
        {
            return null;
        }
        TextCounterRecord item = (TextCounterRecord) rows.get(rowIndex);
        switch (columnIndex) {
            // Any nonzero total reads as checked, so a total of 5 shows true even though this
            // model itself only ever writes 1 or 0.
            case 0:		return item.total != 0	;
            case 1: return item.name;
            case 2: return new Long( item.updatedMillis);
        }
        return "Error :(";
    }

    @Override
    public final Class getColumnClass(int c) {
        return  columnClasses[c];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the checkbox column is editable, which is why setValueAt handles column 0 alone.
        return columnIndex == 0;
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex)
    {
      if (columnIndex == 0)
      {
            TextCounterRecord item = (TextCounterRecord) rows.get(rowIndex);
            // value is cast to Boolean, matching columnClasses[0]. True stores total 1 and false
            // stores 0.
            if ( ((Boolean)value).booleanValue()) {
                item.total = 1;
            }
            else
            {
                item.total = 0;
            }
      }
    }

    /**
     * Events follow the size change. Growing from 2 to 5 rows fires inserted(2, 4), shrinking from
     * 5 to 2 fires deleted(2, 4), and equal sizes fire only the data-changed event.
     */
    public final void setRows(ArrayList rows) {
        int origSize = this.rows.size();
        this.rows = rows;
        int finalSize = rows.size();
        if ( origSize < finalSize ) {
            fireTableRowsInserted( origSize, finalSize - 1 );
        }
        if (origSize > finalSize) {
            fireTableRowsDeleted( finalSize, origSize - 1 );
        }
        fireTableDataChanged();
    }


    public final void selectItem(int index)
    {
      if (index >= getRowCount()) return;

      TextCounterRecord item = (TextCounterRecord) rows.get(index);
      // An already nonzero total is left as it is rather than reset to 1. No table event is fired
      // here or in deselectItem.
      if (item.total != 0) return;
      item.total = 1;
    }

    public final void deselectItem(int index)
    {
      if (index >= getRowCount()) return;

      TextCounterRecord item = (TextCounterRecord) rows.get(index);
      if (item.total == 0) return;
      item.total = 0;
    }
}
