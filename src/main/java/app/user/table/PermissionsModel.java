/*
 * Read-only Swing table model that lists MetricRecord rows as an icon, name, description, domain
 * and a string of permission letters. setPermissions replaces the whole list and fires insert or
 * delete events for the size difference, followed by a data-changed event.
 */
package app.user.table;

import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.user.pictures.Icons;
import app.userapi.MetricRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Permissions model
 */
public final class PermissionsModel extends SortableTableModel
{
  private ArrayList permissions = new ArrayList(0);

  private static String[] columnKeys =
  {
    "",
    "table.SetPermissionsModel.Name",
    "table.SetPermissionsModel.Description",
    "table.SetPermissionsModel.Domain",
    "table.SetPermissionsModel.Type"
  };

  private Class[]columnClasses =
    { ImageIcon.class, String.class, String.class, String.class, String.class };

  public final MetricRecord getPermission(int row)
  {
    if (row >= getRowCount()) return null;
    return (MetricRecord)permissions.get(row);
  }

  public final int getRowCount()
  {
    return permissions.size();
  }

  public final String getColumnName(int column)
  {
    if (column < getColumnCount())
    {
      if (columnKeys[column].length() > 0)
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

    MetricRecord record = (MetricRecord)permissions.get(row);

    switch (column)
    {
      case 0:
        // Icon depends on visits: exactly 1 gives the user icon, any other value below 100 the
        // group icon, and 100 or more the tree client icon.
        if (record.visits == 1L)
          return Icons.userIcon;
        if (record.visits < 100)
          return Icons.groupIcon;
        return PictureIcons.treeClientIcon;

      case 1:
        return record.nickname;

      case 2:
        return record.bio;

      case 3:
        return record.slug;

      case 4:
      {
        String result = "";
        // Bit 0x10 returns the full BRMD string at once; otherwise letters are added in B, R, M, D
        // order from bits 0x1, 0x2, 0x4 and 0x8, so a score of 0x5 gives BM.
        if ((record.score & 0x10L) != 0L)
          return "BRMD";
        if ((record.score & 0x1L) != 0L)
          result += "B";
        if ((record.score & 0x2L) != 0L)
          result += "R";
        if ((record.score & 0x4L) != 0L)
          result += "M";
        if ((record.score & 0x8L) != 0L)
          result += "D";

        return result;
      }

      default:
        return null;
    }
  }

  public final Class getColumnClass(int column)
  {
   return columnClasses[column];
  }

  public final boolean isCellEditable(int row, int column)
  {
    return false;
  }

  public final void setPermissions(ArrayList permissions)
  {
    // The old size is read from the current list before it is replaced; going from 2 rows to 6
    // fires an insert of rows 2 to 5.
    int oldSize = this.permissions.size();
    this.permissions = permissions;
    int newSize = this.permissions.size();
    if (oldSize < newSize)
      fireTableRowsInserted (oldSize, newSize - 1);
    if (oldSize > newSize)
      fireTableRowsDeleted (newSize, oldSize - 1);
    fireTableDataChanged();
  }
}
