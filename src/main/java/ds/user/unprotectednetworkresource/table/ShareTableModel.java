/*
 * Read-only table model that shows SessionInfo rows as five String columns and one Boolean column.
 * Column 3 merges two fields into one account-style name, and column 5 tests a single bit of
 * sequence. Headers are looked up through Messages once, when the class loads. setItems replaces
 * the list and fires a full change, and getItem returns the record behind a row for callers.
 */
package ds.user.unprotectednetworkresource.table;

import app.userapi.SessionInfo;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class ShareTableModel extends SortableTableModel {
  private final static java.util.List columnNames = new ArrayList(6);
  private java.util.List items = new ArrayList(0);
	private final static java.util.List columnClasses = new ArrayList(6);
	static {
	  columnNames.add(Messages.getString("unprotectednetworkresource.table.header.ServerName"));
		columnNames.add(Messages.getString("unprotectednetworkresource.table.header.ShareName"));
		columnNames.add(Messages.getString("unprotectednetworkresource.table.header.SharePath"));
		columnNames.add(Messages.getString("unprotectednetworkresource.table.header.ConnectAs"));
		columnNames.add(Messages.getString("unprotectednetworkresource.table.header.FileSystem"));
		columnNames.add(Messages.getString("unprotectednetworkresource.table.header.New"));
		columnClasses.add(String.class);// name
		columnClasses.add(String.class);// share name
		columnClasses.add(String.class);// share path
	  columnClasses.add(String.class);// connect as
    columnClasses.add(String.class);// fs
    columnClasses.add(Boolean.class);// isNew
	}

  public void setItems(java.util.List items) {
    this.items = items;
    this.fireTableDataChanged();
  }

	public Class getColumnClass(int col) {
		return (Class) columnClasses.get(col);
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public int getRowCount() {
		return items.size();
	}

  public String getColumnName(int column) {
    if (column < getColumnCount()) {
      if(((String) columnNames.get(column)).length()>0)
        return (String) columnNames.get(column);
      else
        return " ";
    } else {
      return "Error :(";
    }
  }

  /**
   * Casts without checking, so the list must hold only SessionInfo values.
   */
  public SessionInfo getItem(int row) {
    return (SessionInfo) items.get(row);
  }

	public Object getValueAt(int rowIndex, int col) {
		if (rowIndex <= items.size() && col >= 0 && col < getColumnCount()) {
		  SessionInfo si = (SessionInfo) items.get(rowIndex);
			switch (col) {
			case 0:
			  return si.sessionId;
      case 1:
        return si.deviceName;
      case 2:
        return si.userAgent;
      case 3: return (si.referrer.length() == 0 || si.referrer.equals(".")) ? si.locale :(si.referrer + "\\" + si.locale);
      case 4:
        return si.clientIp;
      case 5:
        // Tests bit 1, of value 2, so sequence 2 or 3 gives TRUE and sequence 1 gives FALSE.
        return (si.sequence & 2) != 0 ? Boolean.TRUE : Boolean.FALSE;
			default:
				return "Error :(";
			}
		} else {
			return null;
		}
	}
}
