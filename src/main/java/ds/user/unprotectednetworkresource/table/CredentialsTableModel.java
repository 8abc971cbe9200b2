/*
 * Table model for DeviceRecord2 rows that supports adding, removing and updating single rows, each
 * with a matching row event, besides whole-list replacement. Header entries are message keys,
 * translated on every getColumnName call rather than once at load. The third column is numeric and
 * holds uptime as a Long.
 */
package ds.user.unprotectednetworkresource.table;

import app.userapi.DeviceRecord2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

public final class CredentialsTableModel extends SortableTableModel {

	private java.util.List rows = new ArrayList(0);
	private final static java.util.List columnNames = new ArrayList(3);
	private final static java.util.List columnClasses = new ArrayList(3);

	static {
		// These are keys, not display text; getColumnName resolves them through Messages.
		columnNames.add("table.filesum.CredentialsModel.ConnectAs");
		columnNames.add("table.filesum.CredentialsModel.From");
		columnNames.add("table.filesum.CredentialsModel.Priority");
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(Long.class);
	}

	public java.util.List getRows() {
		return rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	public void removeRow(int row) {
		rows.remove(row);
		this.fireTableRowsDeleted(row, row);
	}

	public void addRow(DeviceRecord2 dl) {
		rows.add(dl);
		// After the append the new row's index is size minus one; adding to an empty list gives
		// size 1 and an insert event for row 0.
		int row = rows.size();
		this.fireTableRowsInserted(row - 1, row - 1);
	}

	/**
	 * Fires an event only, for a record already changed in place, for example one obtained through
	 * getRow.
	 */
	public void updateRow(int row) {
		this.fireTableRowsUpdated(row, row);
	}

	public DeviceRecord2 getRow(int row) {
		return (DeviceRecord2) rows.get(row);
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public String getColumnName(int column) {

		if (column < getColumnCount()) {
			if (((String) columnNames.get(column)).length() > 0)
				return Messages.getString((String) columnNames.get(column));
			else
				return " ";
		}
		return "Error";
	}

	public Class getColumnClass(int c) {
		return (Class) columnClasses.get(c);
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Unlike the other models, this has no bounds guard, so a row index out of range throws from
	 * the list lookup.
	 */
	public Object getValueAt(int row, int col) {
		DeviceRecord2 uh = (DeviceRecord2) rows.get(row);
		switch (col) {
		case 0:
			return uh.serial;
		case 1:
			return uh.firmware;
		case 2:
			// Boxed as Long to match the class declared for column 2.
			return new Long(uh.uptime);
		default:
			return "Error :(";
		}
	}

	public void setRows(java.util.List rows) {
		this.rows = rows;
		this.fireTableDataChanged();
	}

}
