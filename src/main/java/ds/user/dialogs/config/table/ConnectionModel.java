package ds.user.dialogs.config.table;

import app.userapi.AccountSummary;
import app.userapi.UserRecord;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * TableModel for tables with Connection objects
 */
public final class ConnectionModel extends app.util.table.SortableTableModel {

  /**
   * List of stored connection records.
   */
  private ArrayList connections;

  /**
   * List of values for table cells.
   */
  private ArrayList cellRows;

  /**
   * List of AccountSummary objects. Those objects may optionally be associated with
   * the connections.
   * @see #setExtra
   */
  private ArrayList extras;

  /**
   * Initialize the ConnectionModel
   */
  public ConnectionModel() {
    // The three lists are parallel: index n in each belongs to the same row, so every add, remove
    // and set must touch all of them at the same index.
    this.connections = new ArrayList(0);
    this.cellRows = new ArrayList(0);
    this.extras = new ArrayList(0);
  }

  /**
   * @return the stored connection records
   */
  public final ArrayList getConnections() {
    return this.connections;
  }

  /**
   * @param i the row number of the record to return
   * @return the requested record, or null if no such record 
   */
  public final UserRecord getConnection(final int i) {
    if (i >= getRowCount()) return null;
    return (UserRecord) this.connections.get(i);
  }

  /**
   * @return the number of records in this model
   */
  public final int getRowCount() {
    return this.connections.size();
  }

  /**
   * Add a UserRecord to this model
   * @param r the UserRecord to add
   * @param s the AccountSummary associated with that UserRecord. It can be null
   */
  public final void addConnection(final UserRecord r, final AccountSummary s) {
    // Add connection to collection
    connections.add(r);
    // The AccountSummary is appended even when null so that extras keeps the same size and order
    // as connections.
    extras.add(s);
    // Generate cell contents
    final ArrayList row = new ArrayList();
    // Column 0 always holds the localized yes/no for the active flag; the remaining columns come
    // from splitting note1 at ';'.
    row.add(r.active ? Messages.getString("label.yes") : Messages.getString("label.no"));
    String note = r.note1;
    int i = note.indexOf(';');
    // Splitting stops when a segment is empty (';' at index 0) or the row reaches 62 cells;
    // whatever is left, separators included, becomes one final cell. For example, "a;b;c" gives
    // cells "a", "b", "c".
    while ((i > 0) && (row.size() < 62)) {
      row.add(note.substring(0, i));
      note = note.substring(i + 1);
      i = note.indexOf(';');
    }
    // A leading ';' (i == 0) makes the loop stop, so the rest of the note, from that ';' on, goes
    // into one cell.
    if (i > 0) {
      row.add(note.substring(0, i));
    } else {
      row.add(note);
    }
    // The column count depends on the longest row, so a structure change is fired rather than a
    // row insertion.
    cellRows.add(row);
    // Update display
    fireTableStructureChanged();
  }

  /**
   * Removes a UserRecord from this model
   * @param row the row that holds the record to remove
   */
  public final void removeConnection(final int row) {
    // Remove connection from collection
    connections.remove(row);
    // Removing at the same index keeps cellRows and extras aligned with connections.
    cellRows.remove(row);
    extras.remove(row);
    // Update display
    fireTableStructureChanged();
  }

  /**
   * Stores an AccountSummary in the model. The AccountSummary will be associated
   * with the UserRecord at index row.
   * @param row row to associate
   * @param s the AccountSummary to store. It can be null
   * @see #getExtra
   */
  public final void setExtra(final int row, final AccountSummary s) {
    // Only replaces an existing entry; the row must already exist, since set does not grow the
    // list.
    extras.set(row, s);
  }

  /**
   * @return the AccountSummary stored at row previously
   * @see #setExtra
   */
  public final AccountSummary getExtra(final int row) {
    return (AccountSummary) extras.get(row);
  }

  /**
   * Update a UserRecord
   * @param row row that hold the record to update
   * @param r the new UserRecord to store
   */
  public final void updateConnection(final int row, final UserRecord r) {
    // Update connection
    connections.set(row, r);
    // Update cell values
    final ArrayList cellRow = (ArrayList) cellRows.get(row);
    // The existing row list is cleared and refilled in place, so its position in cellRows does not
    // change.
    cellRow.clear();
    cellRow.add(r.active ? Messages.getString("label.yes") : Messages.getString("label.no"));
    String note = r.note1;
    int i = note.indexOf(';');
    // The cap here is 61, not 62 as in addConnection, so an updated row can hold one fewer cell
    // than a newly added one.
    while ((i > 0) && (cellRow.size() < 61)) {
      cellRow.add(note.substring(0, i));
      note = note.substring(i + 1);
      i = note.indexOf(';');
    }
    if (i > 0) {
      cellRow.add(note.substring(0, i));
    } else {
      cellRow.add(note);
    }
    // Update display
    fireTableStructureChanged();
  }

  /**
   * Table column names
   */
  public final String getColumnName(final int i) {
    switch (i) {
      case 0:
        return Messages.getString("dialogs.config.table.ConnectionModel.Primary");
      default:
        // Every column after 0 gets the same message with its index filled in, e.g. column 3 gives
        // the text formatted with "3".
        return Messages.format("dialogs.config.table.ConnectionModel.DSSystemAddr", Integer.toString(i));
    }
  }

  /**
   * @return the number of columns displayed
   */
  public final int getColumnCount() {
    // There are never fewer than 2 columns, even with no rows; otherwise the widest cell row sets
    // the count.
    int cols = 2;
    for (int j = 0; j < cellRows.size(); j++) {
      final ArrayList row = (ArrayList) cellRows.get(j);
      if (cols < row.size()) cols = row.size();
    }
    return cols;
  }

  /**
   * @param row row number
   * @param col column number
   * @return the value to display
   */
  public final Object getValueAt(final int row, final int col) {
    if ((row > getRowCount()) ||
        (col < 0) || (col >= getColumnCount())) return null;
    final ArrayList cellRow = (ArrayList) cellRows.get(row);
    // Rows shorter than the widest one return null for their missing trailing columns.
    if (col >= cellRow.size()) return null;
    return cellRow.get(col);
  }

  public final Class getColumnClass(final int i) {
    return String.class;
  }

  public final boolean isCellEditable(final int row, final int col) {
    return false;
  }
}
