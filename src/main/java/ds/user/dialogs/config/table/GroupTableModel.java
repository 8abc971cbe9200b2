/*
 * Holds MetricRecord objects in the order they are added and shows each one as a read-only row of
 * four columns: the same group icon, then the record's nickname, bio and slug. Rows are only ever
 * added, through addGroup, which tells listeners about the one new row. Column headers come from
 * message keys, and the icon column gets a blank header.
 */
package ds.user.dialogs.config.table;

import app.userapi.MetricRecord;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * Ancillary class for group name lists
 */
public final class GroupTableModel extends app.util.table.SortableTableModel {

  private ArrayList groups;

  public GroupTableModel() {
    this.groups = new ArrayList(0);
  }
  
  public final int getRowCount() {
    return this.groups.size();
  }
  
  public final void addGroup(MetricRecord g) {
    this.groups.add(g);
    // Only the new last index is reported; for example, the third addGroup fires an insert of rows
    // 2 to 2, so tables update just that row.
    fireTableRowsInserted(this.groups.size()-1, this.groups.size()-1);
  }
  
  /**
   * getColumnCount returns the length of this array, so each key added here adds a column; the
   * empty first key makes getColumnName return a single space for the icon column.
   */
  private static String[] columnKeys = { "",
                                         "dialogs.config.table.Group",
                                         "dialogs.config.table.Description",
                                         "dialogs.config.table.From"
                                       };
                                          
  /**
   * getColumnClass reads this array by column index, so it has to stay in the same order as
   * columnKeys.
   */
  private Class[] columnClasses = { javax.swing.ImageIcon.class,
                                    java.lang.String.class, 
                                    java.lang.String.class, 
                                    java.lang.String.class 
                                  };

  public final String getColumnName(final int col) {
    if (col < getColumnCount()) {
      if (columnKeys[col].length() > 0) {
        return Messages.getString(columnKeys[col]);
      }
    } else {
      // Any index at or above the column count gets this fixed text instead of a message lookup.
      return "Error :(";
    }
    return " ";
  }

  public final int getColumnCount() {
    return columnKeys.length;
  }
  
  public final Object getValueAt(final int row, final int col) {
    if ((row > getRowCount()) ||
        (col < 0) || (col >= getColumnCount())) return null;
    final MetricRecord g = (MetricRecord) this.groups.get(row);
    switch (col) {
      // This column does not depend on the record, so every row shows the same group icon.
      case 0: return ds.user.pictures.Icons.groupIcon;
      case 1: return g.nickname;
      case 2: return g.bio;
      case 3:
        return g.slug;
      default:
        return null;
    }
  }

  public final Class getColumnClass(final int col) {
    return this.columnClasses[col];
  }

  public final boolean isCellEditable(int x, int y) {
    return false;
  }

}
