/*
 * Table model presenting a list of SelectItem objects as one String column, labelled through a
 * message key, whose cells read and write each item's name.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.List;

import ds.errmsg.Messages;
import app.util.table.SortableTableModel;

public final class HostTableModel2 extends SortableTableModel
{
  private List rows;
  /**
   * Per-column preferred widths in pixels; the host dialog applies entry 0.
   */
  public static final int[] columnWidths = new int[] {240};
  private String columnKeys[];
  private boolean editable;
  private final List columnClasses;

  public HostTableModel2(final VmReplicationDialog2 object)
  {
    rows = new ArrayList();
    columnKeys = new String[]{
    		"dialog.vmrconfig.location.host"};
    editable = true;
    // One class per column, indexed like columnKeys.
    columnClasses = new ArrayList(columnKeys.length);
    //Adding column types
    columnClasses.add(String.class);
  }

  @Override
  public final int getRowCount()
  {
    return rows.size();
  }

  @Override
  public final Object getValueAt(final int rowIndex, final int columnIndex)
  {
    // Each row must be a SelectItem; the cast fails for any other element.
    final SelectItem options = (SelectItem)rows.get(rowIndex);

    final String obj;

    switch(columnIndex)
    {
    case 0:
    	obj = options.name;
    	break;

    default:
    	obj = "Error :(";
    }

    return obj;
  }

  @Override
  public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
  {
	  final SelectItem item;
	  final String s;
	  
	  item = (SelectItem)rows.get(rowIndex);
	  // A null value is stored as an empty name.
	  s = aValue != null ? (String)aValue : ""; 

    switch(columnIndex)
    {
	    case 0:
        item.name = s;
        break;

        default:
        	break;
    }
  }

  @Override
  public final String getColumnName(final int column)
  {
    // Indexes at or past the column count get the text "Error :(" instead of an array lookup.
    if(column < getColumnCount())
    {
      return columnKeys[column].length() > 0 ? Messages.getString(columnKeys[column]) : " ";
    } else
    {
      return "Error :(";
    }
  }

  @Override
  public final int getColumnCount()
  {
    return columnKeys.length;
  }

  @Override
  public final boolean isCellEditable(final int row, final int column)
  {
    // The model has only column 0, which is editable while the model is editable.
    return editable && column == 0;
  }

  @Override
  public final Class getColumnClass(final int column)
  {
    return (Class)columnClasses.get(column);
  }

  /**
   * Fires the size-change event first, so 3 old rows and 1 new row deletes rows 1 to 2, and then
   * always a full data-changed event. The new list is used directly, not copied.
   */
  public final void setRows(final List newRows)
  {
    final int rowCountOld = rows.size();
    rows = newRows;
    final int rowCountNew = rows.size();
    if(rowCountOld < rowCountNew)
    {
      fireTableRowsInserted(rowCountOld, rowCountNew - 1);
    }
    if(rowCountOld > rowCountNew)
    {
      fireTableRowsDeleted(rowCountNew, rowCountOld - 1);
    }
    fireTableDataChanged();
  }

}
