/*
 * Shows a list of MetricRecord rows as a read-only table with seven columns: an icon for the kind
 * of row, three text fields, two long values and one size given in megabytes. replaceData swaps in
 * the whole list from a ConfigRecord's response items, reports the rows that were added or removed
 * at the end, and then reports a full data change. removeRow drops one row at a time. getRow gives
 * callers the record behind a row, or null when the index is past the end.
 */
package ds.user.dialogs.config.table;

import app.userapi.ConfigRecord;
import app.userapi.MetricRecord;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * Table model with selected server config and user/group information
 */
public final class UsageTableModel extends app.util.table.SortableTableModel {

  private ArrayList rows;
  
  public UsageTableModel() {
    this.rows = new ArrayList(0);
  }

  /**
   * @param row row to return
   * @return a MetricRecord object with row information,
   * or null, if <b>row</b> exceeds number of rows.
   */
  public final MetricRecord getRow(final int row) {
    if (row >= getRowCount()) return null;
    return (MetricRecord) this.rows.get(row);
  }

  public final int getRowCount() {
    return this.rows.size();
  }

  public final void removeRow(final int n) {
    this.rows.remove(n);
    // Only the removed index is reported; every row after it moves up by one.
    fireTableRowsDeleted(n, n);
  }

  /**
   * The column count is the length of this array, seven, and the first column has no header text.
   */
  private static String[] columnKeys = { "",
                                         "dialogs.config.table.Name", 
                                         "dialogs.config.table.FullName",
                                         "dialogs.config.table.From",
                                         "dialogs.config.table.MaxOnlineSize",
                                         "dialogs.config.table.EffectiveSize",
                                         "dialogs.config.table.UsedSize",
                                       };
                                          
  private Class[] columnClasses = { javax.swing.ImageIcon.class,
                                    java.lang.String.class, 
                                    java.lang.String.class, 
                                    java.lang.String.class, 
                                    java.lang.Long.class, 
                                    java.lang.Long.class, 
                                    java.lang.Double.class, 
                                    java.lang.Double.class
                                  };

  public final String getColumnName(final int col) {
    if (col < getColumnCount()) {
      if (columnKeys[col].length() > 0) {
        return Messages.getString(columnKeys[col]);
      }
    } else {
      return "Error :(";
    }
    return " ";
  }

  public final int getColumnCount() {
    return columnKeys.length;
  }
  
  public final Object getValueAt(int row, int col) {
    if ((row > getRowCount()) ||
        (col < 0) || (col >= getColumnCount())) return null;
    final MetricRecord g = (MetricRecord) rows.get(row);
    switch (col) {
      case 0:
        // visits picks the icon: 1 gives the user icon, -1 the unknown icon, and any other value,
        // such as 0 or 3, the group icon.
        if (g.visits == 1) {
          return ds.user.pictures.Icons.userIcon;
        } else if (g.visits == -1) {
          return ds.user.pictures.Icons.unknownIcon;
        } else {
          return ds.user.pictures.Icons.groupIcon;
        }
      case 1: return g.nickname;
      case 2: return g.bio;
      case 3: return g.slug;
      // The long fields are boxed so that the values match the Long class the table expects for
      // columns 4 and 5.
      case 4: return new Long(g.score);
      case 5: return new Long(g.total);
      // size in megabytes
      case 6: return new Double(g.deaths/1048576.0);
      default: return null;
    }
  }

  public final Class getColumnClass(int col) {
    return this.columnClasses[col];
  }

  public final boolean isCellEditable(int x, int y) {
    return false;
  }
  
  public final void replaceData(final ConfigRecord config) {
    final int oldn = this.rows.size();
    // The model now holds the ConfigRecord's own list object, not a copy, so getValueAt reads
    // whatever that list holds from now on.
    this.rows = config.responseItems;
    final int newn = this.rows.size();
    // For example, going from 3 rows to 5 fires an insert of rows 3 to 4, going from 5 to 3 fires
    // a delete of rows 3 to 4, and equal sizes fire neither.
    if (oldn < newn) {
      fireTableRowsInserted(oldn, newn-1);
    }
    if (oldn > newn) {
      fireTableRowsDeleted(newn, oldn-1);
    }
    // This is always fired, because rows that kept their index may now hold different records.
    fireTableDataChanged();
  }

}
