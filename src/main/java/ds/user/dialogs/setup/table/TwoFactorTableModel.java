/*
 * Shows username, domain and email records (first, second, third) in a read-only table and lets
 * callers add, remove and look up accounts. The domain-ignore setting is read from UserSession
 * once, at construction, and decides how findAccount matches. addAccount and removeAccount change
 * the held list and recount it before notifying listeners.
 */
package ds.user.dialogs.setup.table;

import app.userapi.TripleTextRecord;

import java.util.ArrayList;

import app.user.UserSession;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class TwoFactorTableModel
    extends SortableTableModel {
  private ArrayList rows = new ArrayList(0);
  private int rowCount = 0;
  /**
   * Set once in the constructor, so this instance does not follow later changes to the session
   * setting.
   */
  private boolean ignoreDomain;

  public TwoFactorTableModel() {
    ignoreDomain = UserSession.shouldIgnoreDomain();
  }

  public final int getRowCount() {
    return rowCount;
  }

  /**
   * Headers are resolved once, when the class loads, not on each getColumnName call.
   */
  private static String[] columnNames = {
      Messages.getString("table.2fa.username"),
      Messages.getString("table.2fa.domain"),
      Messages.getString("table.2fa.email")};

  public final String getColumnName(int columnIndex) {
    if (columnIndex < getColumnCount()) {
      return columnNames[columnIndex];
    }
    return "";
  }

  public final TripleTextRecord getAccount(int rowIndex) {
    return (TripleTextRecord) rows.get(rowIndex);
  }

  public final int getColumnCount() {
    return columnNames.length;
  }

  public final Object getValueAt(int rowIndex, int columnIndex) {
    if (rowIndex > rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) {
      return null;
    }
    TripleTextRecord acc = (TripleTextRecord) rows.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return acc.first;
      case 1:
        // A null domain or a single dot shows as an empty cell. Any other value shows as stored.
        if (acc.second == null || acc.second.equals(".")) {
          return "";
        }
        return acc.second;
      case 2:
        return acc.third;
      default:
        return null;
    }
  }

  public final void setRows(ArrayList rows) {
    rowCount = rows.size();
    this.rows = rows;
    fireTableDataChanged();
  }

  public final void addAccount(TripleTextRecord trpl) {
    rows.add(trpl);
    // The count is taken from the list size, so it matches the list after the add.
    rowCount = rows.size();
    fireTableDataChanged();
  }

  /**
   * The index must lie within the list. Otherwise ArrayList.remove throws before the count or any
   * event changes.
   */
  public final void removeAccount(int index) {
    rows.remove(index);
    rowCount = rows.size();
    fireTableDataChanged();
  }

  private Class[] columnClasses = {
      String.class,
      String.class,
      String.class
  };

  public final Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  /**
   * Returns the first match in list order, or null. With ignoreDomain, the username must match
   * exactly, case included, and dom is unused. Otherwise both username and domain match ignoring
   * case; for example, "Ann" with "x" matches a record of "ann" and "X".
   */
  public final TripleTextRecord findAccount(String uname, String dom) {
    for (int i = 0; i < rows.size(); i++) {
      TripleTextRecord acc = (TripleTextRecord) rows.get(i);
      if (ignoreDomain) {
        if (acc.first.equals(uname)) {
          return acc;
        }
      } else {
        // A record with a null domain is skipped when domains are compared.
        if (acc.first.equalsIgnoreCase(uname) &&
            acc.second != null && acc.second.equalsIgnoreCase(dom)) {
          return acc;
        }
      }
    }
    return null;
  }
}
