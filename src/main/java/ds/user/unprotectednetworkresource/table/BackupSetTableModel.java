/*
 * Read-only table model that shows four String columns taken from UserProfile2 rows. Headers are
 * looked up through Messages once, when the class loads, and all instances share them. setItems
 * replaces the whole row list and fires a full data change.
 */
package ds.user.unprotectednetworkresource.table;

import app.userapi.UserProfile2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class BackupSetTableModel extends SortableTableModel {

	private final static java.util.List columnNames = new ArrayList(4);
	/**
	 * Stores the caller's list by reference, so edits made to it later appear only after some
	 * event fires.
	 */
	private java.util.List items = new ArrayList(0);
	private final static java.util.List columnClasses = new ArrayList(4);
	static {
		columnNames
				.add(Messages
						.getString("unprotectednetworkresource.table.header.ServerName"));
		columnNames.add(Messages.getString("backupSetName"));
		columnNames.add(Messages.getString("owner"));
		columnNames
				.add(Messages
						.getString("unprotectednetworkresource.table.header.ConnectAs"));
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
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
			// A header that resolves to an empty string is shown as a single space.
			if (((String) columnNames.get(column)).length() > 0)
				return (String) columnNames.get(column);
			else
				return " ";
		}
		return "Error :(";
	}

	public Object getValueAt(int rowIndex, int col) {
		if (rowIndex <= items.size() && col >= 0 && col < getColumnCount()) {
			UserProfile2 ui = (UserProfile2) items.get(rowIndex);
			// Each case must keep the same position as its header in the static block; for
			// example, case 2 fills the "owner" column with the code field.
			switch (col) {
			case 0:
				return ui.title;
			case 1:
				return ui.owner;
			case 2:
				return ui.code;
			case 3:
				return ui.region;
			default:
				return "Error :(";
			}
		}
		return null;
	}

}
