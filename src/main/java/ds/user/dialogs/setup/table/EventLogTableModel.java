package ds.user.dialogs.setup.table;

import wire.api.NotificationRecord;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/**
 * This class defines the model of the event log table in the Event Log dialog
 */
public final class EventLogTableModel
    extends SortableTableModel {
  /**
   * The list is replaced by setRows, so it may be the caller's own list, and addRow and removeRow
   * then change it in place.
   */
  private ArrayList rows = new ArrayList(0);
  /**
   * Kept in step with rows by hand: every method that changes rows must update this count too.
   */
  private int rowCount = 0;

  /**
   * Returns the API NotificationRecord at the index passed
   * @return         The NotificationRecord at a given row
   * @param rowIndex row in the log table
   */
  public final NotificationRecord getRow(int rowIndex) {
    // Only indexes at or past the row count give null; a negative index still reaches the list.
    if (rowIndex >= rowCount) {
      return null;
    }
    return (NotificationRecord) rows.get(rowIndex);
  }

  /**
   * Returns the number of rows in the log table
   * @return         The number of rows in the model
   */
  public final int getRowCount() {
    return rowCount;
  }

  /**
   * The first column has an empty key, so its header shows a single space instead of a looked-up
   * text.
   */
  private static String[] columnKeys = {
      "",
      "dialogs.logs.table.EventNumber",
      "dialogs.logs.table.Category",
      "dialogs.logs.table.Description"
  };

  /**
   * Returns the column name for a visual label
   * @return            Name of the column
   * @param columnIndex column number in the log model
   */
  public final String getColumnName(int columnIndex) {
    if (columnIndex < columnKeys.length) {
      if (columnKeys[columnIndex].length() > 0) {
        return Messages.getString(columnKeys[columnIndex]);
      }
      return " ";
    }
    return "Error :(";
  }

  /**
   * Returns how many columns are in the table.
   * @return         Number of columns in the table
   */
  public final int getColumnCount() {
    return columnKeys.length;
  }

  /**
   * Returns the value of a row and column
   * @return            The column value looked up
   * @param rowIndex    row
   * @param columnIndex column
   */
  public final Object getValueAt(int rowIndex, int columnIndex) {
    // The test uses greater-than, so rowIndex equal to rowCount still reaches rows.get; negative
    // row indexes are not tested either.
    if (rowIndex > rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) {
      return null;
    }
    NotificationRecord kv = (NotificationRecord) rows.get(rowIndex);
    long l;
    String s;
    switch (columnIndex) {
      case 0:
        // Levels 2 and 11 share one icon; any other level leaves the cell empty.
        switch (kv.maxRetries) {
          case 0:
            return Icons.eventLevel0Icon;
          case 1:
            return Icons.eventLevel1Icon;
          case 2:
          case 11:
            return Icons.eventLevel2Icon;
          default:
            return null;
        }
      case 1:
        l = kv.nonce;
        // numbers wider than 28 bits are shown in hexadecimal
        if ( (l & ~0xFFFFFFFL) != 0) {
          s = "0x" + Integer.toHexString( (int) l).toUpperCase();
          return s;
        }
        else {
          s = "" + l;
          return s;
        }
      case 2:
        // Value 13 has no case and falls to the Unknown text.
        switch (kv.retryCount) {
          case 1:
            return Messages.getString("dialogs.logs.table.Application");
          case 2:
            return Messages.getString("dialogs.logs.table.Socket");
          case 3:
            return Messages.getString("dialogs.logs.table.Message");
          case 4:
            return Messages.getString("dialogs.logs.table.Database");
          case 5:
            return Messages.getString("dialogs.logs.table.Exception");
          case 6:
            return Messages.getString("dialogs.logs.table.IO");
          case 7:
            return Messages.getString("dialogs.logs.table.System");
          case 8:
            return Messages.getString("dialogs.logs.table.Security");
          case 9:
            return Messages.getString("dialogs.logs.dialog.EventLog.MAPI");
          case 10:
            return Messages.getString("dialogs.logs.table.Netware");
          case 11:
            return Messages.getString("dialogs.logs.table.ORA");
          case 12:
            return Messages.getString("dialogs.logs.table.RMAN");
          case 14:
            return Messages.getString("dialogs.logs.table.XMLParsing");
          case 15:
            return Messages.getString("dialogs.logs.table.DB2");
          case 16:
            return Messages.getString("dialogs.logs.table.Oracle");
          default:
            return Messages.getString("dialogs.logs.table.Unknown");
        }
      case 3:
        return kv.message;
      default:
        return null;
    }
  }

  /**
   * Gives the Model a new list of log event records
   * @param al       list of API logs
   */
  public final void setRows(ArrayList al) {
    // The old count is taken before replacing the list so the delete or insert range can be
    // computed.
    int oldRowCount = rowCount;
    rowCount = al.size();
    rows = al;
    if (rowCount < oldRowCount) {
      fireTableRowsDeleted(rowCount, oldRowCount - 1);
    }
    if (rowCount > oldRowCount) {
      fireTableRowsInserted(oldRowCount, rowCount - 1);
    }
    // A full data-changed event always follows the range event, so listeners see two notices for
    // one change.
    fireTableDataChanged();
  }

  /**
   * Appends one row to the end of the model
   * @param rec      row
   */
  public final void addRow(NotificationRecord rec) {
    rows.add(rec);
    ++rowCount;
    // The new row is the last one, at index rowCount - 1 after the increment.
    fireTableRowsInserted(rowCount - 1, rowCount - 1);
    fireTableDataChanged();
  }

  /**
   * Removes a row from a given position in the model
   * @param index    position of the row
   */
  public final void removeRow(int index) {
    rows.remove(index);
    --rowCount;
    fireTableRowsDeleted(index, index);
    fireTableDataChanged();
  }

  /**
   * Column 1 is declared Long, yet getValueAt returns a String for it.
   */
  private Class[] columnClasses = {
      ImageIcon.class,
      Long.class,
      String.class,
      String.class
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
