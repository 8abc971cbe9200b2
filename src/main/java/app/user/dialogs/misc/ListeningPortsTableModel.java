package app.user.dialogs.misc;

import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/** This model class contains a list of ports for applications which are currently listening on the local machine */
public final class ListeningPortsTableModel extends DefaultTableModel {

	/** Column names for the model */
	private static String[] columnNames = {
		Messages.getString("listening.port.listening.server"),
		Messages.getString("listening.port.client"),
		Messages.getString("listening.port.number"),
	};

	/** Binding classes for the model */
	private Class[] columnClasses = new Class[] {
		String.class, String.class, Long.class,
	};

	/** Private collection of rows in the table */
	private ArrayList rows = new ArrayList();

	/** Returns the number of columns defined in the table */
	@Override
	public final int getColumnCount() { return columnNames.length; }

	/** Returns the name of a column */
	@Override
	public final String getColumnName(int columnIndex) {
		// Headers are resolved only once, when the class loads, because columnNames is static.
		return columnNames[columnIndex];
	}

	/**
	 * Returns the binding class for items in a column
	 * @param columnIndex index of column to check
	 * @return binding class for items in that column
	 */
	@Override
	public final Class getColumnClass(int columnIndex) {
		// The order must match the row arrays built in addPort: two Strings, then a Long.
		return columnClasses[columnIndex];
	}

	/**
	 * Checks if the cell at the specified row and cell index is editable
	 * @param rowIndex index of cell's row to check
	 * @param columnIndex index of cell's column to check
	 * @return true if the cell can be edited, otherwise false
	 */
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) { return false; }

	/** Returns the number of rows in the model */
	@Override
	public final int getRowCount() { return (rows == null) ? 0 : rows.size(); }

	/**
	 * Get the value of a cell in the table
	 * @param rowIndex row index of the cell to get
	 * @param columnIndex column index of the cell to get
	 * @return the Object in the cell defined by the specified row and column
	 */
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// Each row is an Object[3] in column order. getRowCount checks rows for null because
		// DefaultTableModel's constructor calls it before this class's fields are set.
		Object[] row = (Object[])rows.get(rowIndex);
		return row[columnIndex];
	}

	/**
	 * Add a single port to the model
	 * @param serverName name of the server to add
	 * @param clientName name of the client which can access the server
	 * @param port number of the port to add
	 */
	public final void addPort(String serverName, String clientName, long port) {

		// Get the server name and client name
		Object[] row = new Object[3];
		row[0] = Messages.getString(serverName);
		row[1] = Messages.getString(clientName);
		// Boxed as Long to match the column class.
		row[2] = new Long(port);
		// No table event is fired here, so rows must be added before the table is displayed.
		rows.add(row);
	}
}
