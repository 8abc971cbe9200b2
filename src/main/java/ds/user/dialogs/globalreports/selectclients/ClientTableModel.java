/*
 * Read-only table model over a list of ServiceRow objects, shown in four columns: name, aliases,
 * the address parsed as an IpAddress, and user. Rows are appended with addRow and deleted by index
 * with removeRows. Only removal fires a change event, so code that appends rows must fire one
 * itself.
 */
package ds.user.dialogs.globalreports.selectclients;

import ds.errmsg.Messages;
import ds.multiconn.ServiceRow;
import ds.util.IpAddress;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.Arrays;

public final class ClientTableModel extends SortableTableModel {
	private ArrayList rows = new ArrayList(0);
	/**
	 * The header texts are read from Messages once, when the class loads, so all instances share
	 * them; the fourth header is blank spaces.
	 */
	private static String[] columnNames;
	private Class[] columnClasses;

	@Override
	public final int getRowCount() {
		return this.rows.size();
	}

	@Override
	public final String getColumnName(int column) {
		return column < this.getColumnCount()?columnNames[column]:"Error :(";
	}

	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public final Object getValueAt(int row, int column) {
		if(row > this.getRowCount()) {
			return null;
		} else if(column >= 0 && column < this.getColumnCount()) {
			ServiceRow serviceRow = (ServiceRow)this.rows.get(row);
			switch(column) {
			case 0:
				return serviceRow.getName();
			case 1:
				return serviceRow.getAliases();
			case 2:
				// The address column holds a parsed IpAddress built from the row address, matching
				// the IpAddress column class.
				return IpAddress.parse(serviceRow.getAddress());
			case 3:
				return serviceRow.getUser();
			default:
				return "Error :(";
			}
		} else {
			return null;
		}
	}

	@Override
	public final Class getColumnClass(int column) {
		return this.columnClasses[column];
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	public final void addRow(ServiceRow serviceRow) {
		// No table event is fired here.
		this.rows.add(serviceRow);
	}

	public final void removeRows(int[] indices) {
		// Sorts the caller's array in place; for example {3, 1} becomes {1, 3}, and then row 3 and
		// row 1 are removed in that order.
		Arrays.sort(indices);

		// remove from the highest index down so earlier indices stay valid
		for(int i = indices.length - 1; i >= 0; --i) {
			this.rows.remove(indices[i]);
		}

		this.fireTableDataChanged();
	}

	static {
		columnNames = new String[]{Messages.getString("global.report.table.dsclients"), Messages.getString("global.report.table.description"), Messages.getString("global.report.table.address"), "  "};
	}

	public ClientTableModel() {
		this.columnClasses = new Class[]{String.class, String.class, IpAddress.class, String.class};
	}
}
