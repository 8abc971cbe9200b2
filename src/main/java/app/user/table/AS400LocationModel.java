/*
 * Swing table model that shows a list of TableEntry2 rows in three columns: a fixed wildcard icon,
 * the last segment of each entry's path, and the entry's label. Rows are appended through
 * addLocation, which fires insert and data-changed events, while clear empties the list without
 * firing any event. Only the label column is written back by setValueAt, and whether it can be
 * edited depends on the flag set through setEditable.
 */
package app.user.table;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * AS400 Locations model
 */
public final class AS400LocationModel extends SortableTableModel
{
  /**
   * Backing list of TableEntry2 rows; a table row index is the same as the list index.
   */
  private ArrayList locations = new ArrayList(0);

  private static String[] columnKeys =
  {
    " ",
    "table.AS400LocationModel.SourceLibrary",
    "table.AS400LocationModel.DestinationLibrary"
  };

  private Class[]columnClasses =
    { ImageIcon.class, String.class, String.class};

  /**
   * Changed by setEditable; while false, isCellEditable returns false for every cell.
   */
  private boolean editable = true;

  public final TableEntry2 getLocation(int row)
  {
    if (row >= getRowCount()) return null;
    return (TableEntry2)locations.get(row);
  }

  public final void clear()
  {
    locations.clear();
  }

  public final void addLocation(TableEntry2 location)
  {
    locations.add(location);
    fireTableRowsInserted (locations.size()-1, locations.size());
    fireTableDataChanged();
  }

  public final int getRowCount()
  {
    return locations.size();
  }

  public final String getColumnName(int column)
  {
    if (column < getColumnCount())
    {
      // Column 0 gets a blank header without a message lookup; the other columns look up their
      // key.
      if (column > 0)
        return Messages.getString(columnKeys[column]);
      else return " ";
    }
    else return "Error :(";
  }

  public final int getColumnCount()
  {
    return columnKeys.length;
  }

  public final Object getValueAt(int row, int column)
  {
    if (row > getRowCount() || column < 0 || column >= getColumnCount())
      return null;

    TableEntry2 location = (TableEntry2)locations.get(row);

    switch (column)
    {
      case 0:
        return Icons.wildcardIcon;

      case 1:
      {
        // Strips every leading and trailing backslash, then keeps only the text after the last
        // backslash that remains; for example \LIB\SUB\ becomes LIB\SUB and is shown as SUB.
        StringBuffer b = new StringBuffer(location.entry.path);
        while (b.charAt(0) == '\\') b.deleteCharAt(0);
        while (b.charAt(b.length()-1) == '\\') b.deleteCharAt(b.length()-1);
        String name = b.toString();
        if (name.lastIndexOf('\\') >= 0)
          return name.substring(name.lastIndexOf('\\') + 1);
        return name;
      }

      case 2:
        return location.label;

      default:
        return "Error :(";
    }
  }

  public final void setValueAt(Object value, int row, int column)
  {
    TableEntry2 location = (TableEntry2)locations.get(row);

    switch (column)
    {
      case 1:
        break;
      case 2:
        location.label = (String)value;
        break;
    }
  }

  public final Class getColumnClass(int column)
  {
   return columnClasses[column];
  }

  public final void setEditable(boolean pleaseEdit)
  {
    editable = pleaseEdit;
  }

  public final boolean isCellEditable(int row, int column)
  {
    if (! editable)
      return false;

    // Only the label column can pass this test, and only while editing is enabled and the label is
    // neither of the two listed values.
    if (column > 1)
    {
      String choice = (String)getValueAt(row, column);
      if (choice != "Configuration" && choice != "UserProfiles")
        return true;
    }
    return false;
  }
}
