/*
 * Presents a list of ClientEntry objects as a read-only Swing table with four columns: name,
 * address, user and from. Column headers are message keys that are turned into text through
 * Messages when the table asks for them. Each column's class comes from a static list kept
 * parallel to those keys. Rows are appended one at a time by addClient, which notifies the table.
 * Out-of-range row reads return null rather than throwing.
 */
package ds.user.dialogs.globalreports.selectclients;

import ds.errmsg.Messages;
import app.user.dialogs.globalreports.ClientEntry;
import ds.util.IpAddress;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

public final class ClientSelectTableModel extends SortableTableModel {
  /**
   * Rows in insertion order; every read casts the element to ClientEntry, so only ClientEntry
   * objects may be added.
   */
  private List clients = new ArrayList(0);

  /**
   * The length of this array sets the column count.
   */
  private static String[] columnNames = {
      "table.SelectComputer.Name",
      "table.SelectComputer.IPAddr",
      "table.SelectComputer.User",
      "table.SelectComputer.From"};
  /**
   * Index-aligned with columnNames: entry i is the class reported for column i, so both lists must
   * change together.
   */
  private static final List columnClasses;
  
  static {
    columnClasses = new ArrayList();
    columnClasses.add(String.class);
    columnClasses.add(IpAddress.class);
    columnClasses.add(String.class);
    columnClasses.add(String.class);
  }

  /**
   * Returns null when i is at or past the row count; a negative i reaches List.get and throws.
   */
  public final ClientEntry getClientAt(int i) {
    if (i >= this.getRowCount()) return null;
    return (ClientEntry) clients.get(i);
  }

  public final void clear() {
    this.clients.clear();
  }

  public final void addClient(ClientEntry entry) {
    clients.add(entry);
    // Announces only the new last row, e.g. with 2 entries already present it reports rows 2..2,
    // then also signals that all data changed.
    this.fireTableRowsInserted(clients.size() - 1, clients.size() - 1);
    this.fireTableDataChanged();
  }

  public final void removeClient(ClientEntry entry) {
    // Removes the first element equal to entry; if none matches, the list is unchanged but the
    // change event still fires.
    clients.remove(entry);
    this.fireTableDataChanged();
  }

  @Override
  public final int getRowCount() {
    return clients.size();
  }

  @Override
  public final String getColumnName(int i) {
    // A column outside the range gets a placeholder header instead of an exception.
    if (i < this.getColumnCount()) return Messages.getString(columnNames[i]);
    return "Error ^|^";
  }

  @Override
  public final int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public final Object getValueAt(int row, int col) {
    if (row >= this.getRowCount()) return null;
    // With both indexes checked here, the switch default is reached only if the column count grows
    // without a matching case.
    if (col < 0 || col >= this.getColumnCount()) return null;
    
    ClientEntry entry = (ClientEntry) clients.get(row);

    switch (col) {
      case 0:
        return entry.name;
      case 1:
        return entry.address;
      case 2:
        return entry.user;
      case 3:
        return entry.from;
      default:
        return "Error :(";
    }
  }

  @Override
  public final Class getColumnClass(int col) {
    // No bounds check: a column outside 0..3 makes List.get throw.
    return (Class) columnClasses.get(col);
  }

  @Override
  public final boolean isCellEditable(int row, int col) {
    return false;
  }
}

/* eof */
