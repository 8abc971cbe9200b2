/*
 * Adapts a list of ProfileRecord6 records to a read-only Swing table, one record per row and
 * twelve columns. setItems swaps in the list, caches its size in rowCount and tells attached
 * tables to reload. getValueAt then reads the record for a row and maps each column index to a
 * record field, an icon or a localized Yes/No. Column headers are message keys resolved through
 * Messages. The contents should be replaced only through setItems, so that rowCount matches the
 * list.
 */
package app.user.table.filesum;

import ds.user.pictures.Icons;
import app.userapi.ProfileRecord6;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class ScanMonitorTableModel extends SortableTableModel
{
  /**
   * Backing list of ProfileRecord6 rows. It starts empty and is replaced as a whole by setItems.
   */
  private java.util.List items = new ArrayList(0);

  /**
   * Size of items taken when setItems ran. It is not recomputed, so changes made to the list
   * afterwards are not counted until setItems is called again.
   */
  private int rowCount = 0;

  /**
   * Header message keys, in the same order as the getValueAt cases. Their count (12) is the column
   * count. The empty first key gives the icon column a blank header.
   */
  private String[] columnNames =
  {
    "", "table.filesum.ScanMonitorModel.ShareName",
    "table.filesum.ScanMonitorModel.SharePath",
    "table.filesum.ScanMonitorModel.Follow",
    "table.filesum.ScanMonitorModel.FileSystem",
    "table.filesum.ScanMonitorModel.Files",
    "table.filesum.ScanMonitorModel.Directories",
    "table.filesum.ScanMonitorModel.Size",
    "table.filesum.ScanMonitorModel.LastScanStart",
    "table.filesum.ScanMonitorModel.LastScanEnd",
    "table.filesum.ScanMonitorModel.ConnectAs",
    "table.filesum.ScanMonitorModel.Description"
  };
  
  /**
   * Cell classes by column index, read by getColumnClass. ImageIcon at index 0 lets the table draw
   * the status icon, and the Long entries match the boxed numbers that getValueAt returns.
   */
  private static java.util.List columnClasses = new ArrayList();
  static
  {
    columnClasses.add(javax.swing.ImageIcon.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(Long.class);
    columnClasses.add(Long.class);
    columnClasses.add(Long.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);   
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
  }

  public final int getRowCount()
  {
    return rowCount;
  }

  /**
   * A non-empty key is translated, an empty key becomes a single space, and an index at or past
   * the column count gives "Error :(".
   */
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

  /**
   * Gets the underlying item  for a specific row.
   * @param rowIndex the zero based row index.
   * @return the record shown in that row.
   */
  public final ProfileRecord6 getItem(int rowIndex)
  {
    return (ProfileRecord6) items.get(rowIndex);
  }

  public final Object getValueAt(int row, int column)
  {
    if(row <= rowCount && column >= 0 && column < getColumnCount())
    {
      ProfileRecord6 item = (ProfileRecord6) items.get(row);

      switch(column)
      {
      case 0:
        // Status icon: with a positive flagsC, retries 1, 2 or 3 pick a level icon and any other
        // value picks the default icon. For example, flagsC 1 with retries 2 gives scanIconLevel2.
        // A flagsC of zero or less always shows the idle icon.
        if(item.flagsC > 0)
        {
          switch(item.retries)
          {
          case 1:
            return Icons.scanIconLevel1;
          case 2:
            return Icons.scanIconLevel2;
          case 3:
            return Icons.scanIconLevel3;
          default:
            return Icons.scanIconDefault;
          }
        }
        else
          return Icons.scanIconIdle;

      case 1:
        return item.host;
      case 2:
        return item.path;
      case 3:
        // Blank when flagsC is not positive. Otherwise sequence 0 reads No and any other sequence
        // reads Yes.
        if(item.flagsC > 0)
        {
          if(item.sequence == 0)
            return Messages.getString("table.filesum.ScanMonitorModel.No");
          else
            return Messages.getString("table.filesum.ScanMonitorModel.Yes");
        }
        else
          return "";
      case 4:
        return item.password;
      case 5:
        // The numeric fields are boxed as Long to match the Long column classes at indexes 5 to 7.
        return new Long(item.timeout);
      case 6:
        return new Long(item.port);
      case 7:
        return new Long(item.flagsB);
      case 8:
        // Requires startDate (and endDate below) to be non-null. Its millisecond value is wrapped
        // in a DateCell.
        return new ds.util.DateCell(item.startDate.getTime());
      case 9:
        return new ds.util.DateCell(item.endDate.getTime());
      case 10:
        return item.query;
      case 11:
        return item.user;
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
  public final void setItems(java.util.List newList)
  {
    // The size is cached before the swap. fireTableDataChanged makes listening tables re-read the
    // row count and every cell.
    rowCount = newList.size();
    this.items = newList;
    fireTableDataChanged();
  }

  public final Class getColumnClass(int columnIndex)
  {
    return (Class) columnClasses.get(columnIndex);
  }

  public boolean isCellEditable(int row, int column)
  {
    // Every cell is read-only.
    return false;
  }
}
