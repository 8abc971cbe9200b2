/*
 * Presents ScheduledEntry objects as a read-only, three-column table of tag, weight and category.
 * setRows replaces the list and its cached size, then reports that all data changed. getValueAt
 * reads each field straight from the entry at that row.
 */
package ds.user.dialogs.setup.table;

import app.userapi.ScheduledEntry;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class ThreadTableModel
    extends SortableTableModel {
  private ArrayList rows = new ArrayList(0);
  private int rowCount = 0;

  public final int getRowCount() {
    return rowCount;
  }

  /**
   * The key order must match the cases in getValueAt and the entries in columnClasses.
   */
  private static String[] columnKeys = {
      "dialogs.setup.table.ThreadID",
      "dialogs.setup.table.ID",
      "dialogs.setup.table.Description"
  };

  public final String getColumnName(int columnIndex) {
    if (columnIndex < getColumnCount()) {
      if (columnKeys[columnIndex].length() > 0) {
        return Messages.getString(columnKeys[columnIndex]);
      }
      return " ";
    }
    return "";
  }

  public final int getColumnCount() {
    return columnKeys.length;
  }

  public final Object getValueAt(int rowIndex, int columnIndex) {
    long l;
    // A column index outside 0..2 gives null rather than an exception.
    if (rowIndex > rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) {
      return null;
    }
    ScheduledEntry ld = (ScheduledEntry) rows.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return ld.tag;
      case 1:
        // Weight is widened to long and boxed, so the value matches the Long.class reported for
        // column 1.
        l = ld.weight;
        return new Long(l);
      case 2:
        return ld.category;
      default:
        return null;
    }
  }

  /**
   * rowCount is fixed at the list size at this call. Later changes made directly to the list are
   * not counted.
   */
  public final void setRows(ArrayList rows) {
    this.rowCount = rows.size();
    this.rows = rows;
    fireTableDataChanged();
  }

  private Class[] columnClasses = {
      String.class,
      Long.class,
      String.class
  };

  public final Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
}
