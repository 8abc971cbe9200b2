/*
 * Presents a list of ProfileRecord6 records as a read-only seven-column table: a status icon,
 * start date, host, path, a Yes/No column, user and a size. setItems replaces the list, caches its
 * size for getRowCount and fires a full data change. getValueAt rebuilds each cell from the record
 * on every call. Headers are message keys translated through Messages.
 */
package app.user.table.filesum;

import ds.user.pictures.Icons;
import app.userapi.ProfileRecord6;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class ShareListTableModel extends SortableTableModel
{
  /**
   * Backing rows, replaced only by setItems. It starts empty.
   */
  private java.util.ArrayList items = new ArrayList(0);

  private int rowCount = 0;

  /**
   * Header keys, index-aligned with columnClasses and the getValueAt cases. The blank first key
   * heads the icon column.
   */
  private String[] columnNames =
  {
    "", "table.filesum.ShareListModel.Date",
    "table.filesum.ShareListModel.ShareName",
    "table.filesum.ShareListModel.SharedPath",
    "table.filesum.ShareListModel.Follow",
    "table.filesum.ShareListModel.Description",
    "table.filesum.ShareListModel.ScannedSize"
  };
  private Class[] columnClasses =
  {
    javax.swing.ImageIcon.class, String.class,
    String.class, String.class,
    String.class, String.class, Long.class
  };

  public final int getRowCount()
  {
    return rowCount;
  }

  /**
   * Gets the underlying item for a specific row.
   * @param rowIndex the zero based row index.
   * @return the record shown in that row.
   */
  public final ProfileRecord6 getItem(int rowIndex)
  {
    return (ProfileRecord6) items.get(rowIndex);
  }

  public final String getColumnName(int i)
  {
    if(i < getColumnCount())
    {
      if(columnNames[i].length() > 0)
        return Messages.getString(columnNames[i]);
      else
        return " ";
    }
    else
      return "Error :(";
  }

  public final int getColumnCount()
  {
    return columnNames.length;
  }

  public final Object getValueAt(int row, int column)
  {
    if(row <= rowCount && column >= 0 && column < getColumnCount())
    {
      ProfileRecord6 item = (ProfileRecord6) items.get(row);

      switch(column)
      {
      case 0:
        // The icon depends only on retries: 1 gives shareIconLevel1, 2 and 3 give the level icons,
        // and anything else gives shareIconDefault.
        switch(item.retries)
        {
        case 1:
          return Icons.shareIconLevel1;
        case 2:
          return Icons.scanIconLevel2;
        case 3:
          return Icons.scanIconLevel3;
        default:
          return Icons.shareIconDefault;
        }
      case 1:
        return new ds.util.DateCell(item.startDate.getTime());
      case 2:
        return item.host;
      case 3:
        return item.path;
      case 4:
        // Yes needs both a non-zero sequence and a flagsC that is not negative as an int. For
        // example, sequence 4 with flagsC 0 gives Yes, while sequence 0 gives No whatever flagsC
        // holds.
        if(item.sequence != 0 && (int) item.flagsC >= 0)
          return Messages.getString("table.filesum.ShareListModel.Yes");
        else
          return Messages.getString("table.filesum.ShareListModel.No");
      case 5:
        return item.user;
      case 6:
        // Boxed as Long to match the Long class of the last column.
        return new Long(item.flagsB);
      default:
        return "Error :(";
      }
    }
    else
      return null;
  }

  /**
   * Replaces the backing list for this table model and refreshes the table.
   */
  public final void setItems(java.util.ArrayList newList)
  {
    // The size is taken before the swap so that getRowCount matches the new list. Tables then
    // reload through fireTableDataChanged.
    rowCount = newList.size();
    this.items = newList;
    fireTableDataChanged();
  }

  public final Class getColumnClass(int columnIndex)
  {
    // Index-based lookup. columnIndex must be between 0 and 6.
    return columnClasses[columnIndex];
  }

  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
}
