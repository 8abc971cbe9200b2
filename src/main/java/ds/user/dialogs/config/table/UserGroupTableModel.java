/*
 * Shows LimitRecord objects as read-only rows of icon, alias, source and role, and turns the raw
 * record values for source and role into display text only when a cell is read. Rows can be added
 * or removed one at a time, each with a matching row event. replaceData swaps the whole list for a
 * TwoStringRecord's response items. getRow returns the record behind a row, or null when the index
 * is at or past the count.
 */
package ds.user.dialogs.config.table;

import app.userapi.LimitRecord;
import app.userapi.TwoStringRecord;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * Table model with selected user's groups list
 */
public final class UserGroupTableModel extends app.util.table.SortableTableModel {

  private ArrayList rows;
  
  public UserGroupTableModel() {
    this.rows = new ArrayList(0);
  }
  
  public final LimitRecord getRow(final int s) {
    if (s >= getRowCount()) return null;
    return (LimitRecord) this.rows.get(s);
  }

  public final int getRowCount() {
    return this.rows.size();
  }
  
  public final void addRow(LimitRecord g) {
    this.rows.add(g);
    // Only the appended index is reported; for example, a fourth row fires an insert of rows 3 to
    // 3.
    fireTableRowsInserted(this.rows.size()-1, this.rows.size()-1);
  }

  public final void removeRow(final int n) {
    this.rows.remove(n);
    // Only row n is reported as deleted, and the rows after it move up by one.
    fireTableRowsDeleted(n, n);
  }

  private static String[] columnKeys = { "",
                                         "dialogs.config.table.UserGroup",
                                         "dialogs.config.table.From",
                                         "dialogs.config.table.Role"
                                       };
                                          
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
    final LimitRecord l = (LimitRecord) this.rows.get(row);
    switch (col) {
      case 0:
        // mode 0 gives the user icon; any other value gives the group icon.
        if (l.mode == 0) {
          return ds.user.pictures.Icons.userIcon;
        } else {
          return ds.user.pictures.Icons.groupIcon;
        }
      case 1:
        return l.alias;
      case 2:
        // A note of exactly "." is shown as the session's everyone label, and any other note is
        // shown as stored. note must not be null, because equals is called on it.
        if (l.note.equals(".")) {
          return app.user.UserSession.everyoneLabel;
        } else {
          return l.note;
        }
      case 3:
        // flags 1 and 2 each pick their own role label; any other value, 0 included, picks the
        // regular-user label.
        if (l.flags == 1) {
          return Messages.getString("dialogs.config.table.DSCAdmin");
        } else if (l.flags == 2) {
          return Messages.getString("dialogs.config.table.DSCOper");
        } else {
          return Messages.getString("dialogs.config.table.DSCRegularUser");
        }
      default: return null;
    }
  }

  public final Class getColumnClass(int col) {
    return this.columnClasses[col];
  }

  public final boolean isCellEditable(int x, int y) {
    return false;
  }
  
  public final void replaceData(final TwoStringRecord userData) {
    final int oldn = this.rows.size();
    // The model takes the record's list object itself, so later reads go straight to that list.
    this.rows = userData.responseItems;
    final int newn = this.rows.size();
    // For example, going from 2 rows to 4 fires an insert of rows 2 to 3, and going from 4 to 2
    // fires a delete of rows 2 to 3.
    if (oldn < newn) {
      fireTableRowsInserted(oldn, newn-1);
    }
    if (oldn > newn) {
      fireTableRowsDeleted(newn, oldn-1);
    }
    // This is always fired, because rows whose index did not change may still hold different
    // records.
    fireTableDataChanged();
  }
}
