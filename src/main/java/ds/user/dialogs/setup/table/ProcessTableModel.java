package ds.user.dialogs.setup.table;

import app.userapi.ScheduledEntry;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;
import ds.util.locale.NumberFormats;

/**
 * This class defines the model of a table which shows processes
 */
public final class ProcessTableModel
    extends SortableTableModel {
  /**
   * Replaced whole by setRows; no method here changes it in place.
   */
  private ArrayList rows = new ArrayList(0);
  private int rowCount = 0;

  /**
   * Returns how many rows are in a the table
   * @return         How many rows are in the model
   */
  public final int getRowCount() {
    return rowCount;
  }

  private static String[] columnKeys = {
      "dialogs.setup.table.InQueue",
      "dialogs.setup.table.ProcessStart",
      "dialogs.setup.table.Name",
      "dialogs.setup.table.ID"
  };

  /**
   * Returns the column name for a visual label
   * @return            The name of the column to show the user
   * @param columnIndex column number in the table model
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

  /**
   * Returns how many columns the model has
   * @return         The number of colums in the model
   */
  public final int getColumnCount() {
    return columnKeys.length;
  }

  /**
   * Returns the value of a row and column
   * @return            The value of the cell in the model
   * @param rowIndex    row
   * @param columnIndex column
   */
  public final Object getValueAt(int rowIndex, int columnIndex) {
    // rowIndex equal to rowCount still reaches rows.get, as only larger indexes return null.
    if (rowIndex > rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) {
      return null;
    }
    ScheduledEntry ld = (ScheduledEntry) rows.get(rowIndex);
    DateCell dc;
    switch (columnIndex) {
      // The ID column is last on screen though its case is first here; the case numbers follow the
      // order of columnKeys.
      case 3:
        return NumberFormats.getNumberFormat().format(ld.weight);
      case 0:
        return NumberFormats.getNumberFormat().format(ld.retries);
      case 1:
        // A due date of zero milliseconds means no date, and the cell stays empty.
        if (ld.dueDate.getTime() == 0) {
          return null;
        }
        dc = new DateCell(ld.dueDate.getTime());
        return dc;
      case 2:
        return ld.tag;
      default:
        return null;
    }
  }

  /**
   * Gives the model a new list of items to process
   * @param rows     list of schedule entries
   */
  public final void setRows(ArrayList rows) {
    this.rowCount = rows.size();
    this.rows = rows;
    fireTableDataChanged();
  }

  /**
   * The last column is declared Long but getValueAt returns formatted text for it.
   */
  private Class[] columnClasses = {
      String.class,
      String.class,
      String.class,
      Long.class
  };

  /**
   * Returns the column class for the visual JTable
   * @return            The java class for the column
   * @param columnIndex column
   */
  public final Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  /**
   * Shows whether a cell in the table is editable
   * @param rowIndex    row
   * @param columnIndex column
   */
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
}
