/*
 * Table model that lists LocationRow entries as an icon, a display name derived from each row's
 * endpoint path, and a target name. addRow appends one row at a time and fires insert events.
 * setValueAt writes only the target column, and isCellEditable offers that column only while the
 * editable flag is set. Both text columns pass through UserUtil.decodeHexEscapes before display.
 */
package app.user.table;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import ds.user.userutil.UserUtil;

public final class DatabaseLocationTableModel extends SortableTableModel
{
  public DatabaseLocationTableModel()
  {
    rows = new ArrayList(0);
    columnClasses = (new Class[] { javax.swing.ImageIcon.class, String.class, String.class });
    editable = true;
  }

  private ArrayList rows;
  private static String columnNames[] = {
    "", "table.SQLLocationModel.SourceDatabase", "table.SQLLocationModel.DestinationDatabase"
  };
  private Class columnClasses[];
  private boolean editable;

  public final LocationRow getRow(int i)
  {
    // Indices at or past the end give null instead of throwing.
    if (i >= getRowCount())
      return null;
    else
      return (LocationRow)rows.get(i);
  }

  public final void clear()
  {
    // Empties the list without firing any model event.
    rows.clear();
  }

  public final void addRow(LocationRow locationrow)
  {
    rows.add(locationrow);
    // Reports the appended row at its new last index, then a full data change.
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    fireTableDataChanged();
  }

  public final int getRowCount()
  {
    return rows.size();
  }

  public final String getColumnName(int i)
  {
    if (i < getColumnCount())
    {
      if (columnNames[i].length() > 0)
        return Messages.getString(columnNames[i]);
      else
        return " ";
    } else
    {
      return "Error :(";
    }
  }

  public final int getColumnCount()
  {
    return columnNames.length;
  }

  public final Object getValueAt(int i, int j)
  {
    if (i > getRowCount() || j < 0 || j >= getColumnCount())
      return null;
    LocationRow locationrow = (LocationRow)rows.get(i);
    switch (j)
    {
    case 0: // '\0'
      return Icons.databaseIcon;

    // For example `\\srv\[inst\db]\x.mdf\` becomes `srv\[inst]\x` before hex escapes are decoded.
    // An empty path, or only backslashes, makes charAt throw, and a '[' without ']' makes
    // substring throw.
    case 1: // '\001'
      // strip surrounding backslashes, keep only the part before the last backslash inside brackets and drop the extension
      StringBuilder stringbuilder = new StringBuilder(locationrow.info.path);
      while (stringbuilder.charAt(0) == '\\')
        stringbuilder.deleteCharAt(0);
      while (stringbuilder.charAt(stringbuilder.length() - 1) == '\\')
        stringbuilder.deleteCharAt(stringbuilder.length() - 1);
      String s = stringbuilder.toString();
      // Inside brackets only the part before the last backslash is kept, e.g. "[inst\db]" becomes
      // "[inst]". A backslash at index 0 there is left as is, since the test needs it past the
      // start.
      if (s.indexOf('[') >= 0)
      {
        String s1 = s.substring(s.indexOf('[') + 1, s.indexOf(']'));
        if (s1.indexOf('\\') > 0)
          s1 = s1.substring(0, s1.lastIndexOf('\\'));
        s = (new StringBuilder(s.substring(0, s.indexOf('[') + 1))).append(s1).append("]").append(s.substring(s.indexOf(']') + 1)).toString();
      }
      if (s.indexOf('.') >= 0)
      {
        int k;
        // An extension is dropped only when the last '.' falls after the first ']', or anywhere
        // when there is no ']' (k is -1). For example "srv\x.y.mdf" becomes "srv\x.y", while
        // "srv\[a.b]" keeps its dot.
        if (s.lastIndexOf('.') > (k = s.indexOf(']')))
          s = s.substring(0, s.lastIndexOf('.'));
      }
      return UserUtil.decodeHexEscapes(s);

    case 2: // '\002'
      return UserUtil.decodeHexEscapes(locationrow.target);
    }
    return "Error :(";
  }

  public final void setValueAt(Object obj, int i, int j)
  {
    LocationRow locationrow = (LocationRow)rows.get(i);
    switch (j)
    {
    default:
      break;

    case 2: // '\002'
      locationrow.target = (String)obj;
      break;
    }
  }

  public final Class getColumnClass(int i)
  {
    return columnClasses[i];
  }

  public final void setEditable(boolean flag)
  {
    editable = flag;
  }

  public final boolean isCellEditable(int i, int j)
  {
    // With three columns, j > 1 means only the target column is ever editable.
    if (editable && j > 1)
      return true;
    return false;
  }
}
