/*
 * Adapts a list of ScheduledEntry objects into a read-only, seven-column Swing table model built
 * on SortableTableModel. setRows stores the caller's list and its size, then notifies listeners.
 * getValueAt maps each column index to one field of the entry: priority becomes an icon, the
 * counters become Long values, a non-zero due time becomes a DateCell, and weight becomes a
 * locale-formatted string.
 */
package ds.user.dialogs.setup.table;

import app.userapi.ScheduledEntry;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;
import ds.util.locale.NumberFormats;

/**
 * Defines the model for a table which shows items
 */
public final class ItemTableModel
    extends SortableTableModel {
  private ArrayList rows = new ArrayList(0);
  /**
   * Cached size of rows, refreshed only by setRows, so getRowCount does not see later changes made
   * directly to the list.
   */
  private int rowCount = 0;

  public final int getRowCount() {
    return rowCount;
  }

  /**
   * Message keys in column order. The position of each key is the column index used by getValueAt
   * and columnClasses.
   */
  private static String[] columnKeys = {
      "dialogs.setup.table.Type",
      "dialogs.setup.table.Name",
      "dialogs.setup.table.InQueue",
      "dialogs.setup.table.OutQueue",
      "dialogs.setup.table.CreateTime",
      "dialogs.setup.table.Description",
      "dialogs.setup.table.ID"
  };

  /**
   * An index past the keys gives an empty name. An empty key would give a single space.
   */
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
    if (rowIndex > rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) {
      return null;
    }
    ScheduledEntry ld = (ScheduledEntry) rows.get(rowIndex);
    DateCell dc;
    switch (columnIndex) {
      case 0:
        // Several priority codes share one icon; for example, 112 and 138 both show the 102 icon.
        // Any unlisted code gets the generic icon. Every case returns, so control never falls into
        // column 1.
        switch (ld.priority) {
          default:
            return Icons.genericItemIcon;
          case 101:
            return Icons.itemType101Icon;
          case 50:
            return Icons.itemType50Icon;
          case 102:
          case 112:
          case 138:
          case 139:
          case 161:
          case 114:
            return Icons.itemType102Icon;
          case 104:
            return Icons.itemType104Icon;
          case 106:
            return Icons.itemType106Icon;
          case 134:
            return Icons.itemType134Icon;
        }
      case 1:
        return ld.tag;
      case 2:
        l = ld.retries;
        return new Long(l);
      case 3:
        l = ld.maxRetries;
        return new Long(l);
      case 4:
        // A due time of zero epoch milliseconds leaves the cell empty instead of showing a date.
        if (ld.dueDate.getTime() == 0) {
          return null;
        }
        dc = new DateCell(ld.dueDate.getTime());
        return dc;
      case 5:
        return ld.category;
      case 6:
        return NumberFormats.getNumberFormat().format(ld.weight);
      default:
        return null;
    }
  }

  /**
   * Keeps the caller's list as it is and fires a full data change, so the view reloads every row.
   */
  public final void setRows(ArrayList rows) {
    this.rowCount = rows.size();
    this.rows = rows;
    fireTableDataChanged();
  }

  /**
   * Reads the list directly, without the bounds check that getValueAt applies.
   */
  public final ScheduledEntry getRow(int rowIndex) {
    return (ScheduledEntry) rows.get(rowIndex);
  }

  private Class[] columnClasses = {
      ImageIcon.class,
      String.class,
      Long.class,
      Long.class,
      String.class,
      String.class,
      Long.class
  };

  public final Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
}
