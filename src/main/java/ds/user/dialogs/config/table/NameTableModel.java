/*
 * Holds MetricRecord entries in the order they are added and shows each one as a read-only row of
 * four columns: the same user icon, then the entry's nickname, bio and slug. Entries are only ever
 * added, through addEntry, which tells listeners about the one new row. Column headers come from
 * message keys, and the first column gets a blank header.
 */
package ds.user.dialogs.config.table;

import app.userapi.MetricRecord;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * Ancillary class for user and group name lists
 */
public final class NameTableModel extends app.util.table.SortableTableModel {

  private ArrayList entries;

  public NameTableModel() {
    this.entries = new ArrayList(0);
  }
  
  public final int getRowCount() {
    return this.entries.size();
  }
  
  public final void addEntry(MetricRecord g) {
    this.entries.add(g);
    // Only the new last index is reported; for example, adding to a model with four entries fires
    // an insert of rows 4 to 4.
    fireTableRowsInserted(this.entries.size()-1, this.entries.size()-1);
  }
  
  /**
   * getColumnCount is the length of this array, so a key added here becomes a new column; the
   * empty first key gives the icon column a header of one space.
   */
  private static String[] columnKeys = { "",
                                         "dialogs.config.table.Name", 
                                         "dialogs.config.table.FullName",
                                         "dialogs.config.table.From",
                                       };
                                          
  /**
   * getColumnClass returns entries by column index, so this array must stay in the same order as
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
      // Column indexes at or above the count return this fixed text and skip the message lookup.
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
    final MetricRecord g = (MetricRecord) this.entries.get(row);
    switch (col) {
      // Every entry shows the same user icon here, whatever the record holds.
      case 0: return ds.user.pictures.Icons.userIcon;
      case 1: return g.nickname;
      case 2: return g.bio;
      case 3: return g.slug;
      default: return null;
    }
  }

  public final Class getColumnClass(final int col) {
    return this.columnClasses[col];
  }

  public final boolean isCellEditable(int x, int y) {
    return false;
  }

}
