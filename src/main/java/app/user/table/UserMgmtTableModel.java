/*
 * Shows a list of Credentials records as a read-only table: an empty icon column followed by
 * username, password and token. The header keys are set in the constructor and resolved through
 * Messages on each getColumnName call. setRows replaces the list and fires row events for the size
 * change.
 */
package app.user.table;

import app.util.table.SortableTableModel;

public final class UserMgmtTableModel extends SortableTableModel {

	private java.util.ArrayList rows = new java.util.ArrayList (0);
	/**
	 * Null until the constructor assigns it, so getColumnCount and getColumnName rely on
	 * construction having finished.
	 */
	private String[] columnNames;
	private Class[] columnClasses = { javax.swing.ImageIcon.class,
		java.lang.String.class, java.lang.String.class, java.lang.String.class};

	//---------------------------------------------------------------------------

	public final app.userapi.Credentials getUserAt (int row) {

		// A row at or past the end returns null instead of reaching rows.get.
		if (row >= getRowCount ()) {
			return (null);
		}
		app.userapi.Credentials user = (app.userapi.Credentials)rows.get (row);
		return (user);
	}

	//---------------------------------------------------------------------------

	public final int getRowCount () {

		return (rows.size ());
	}

	//---------------------------------------------------------------------------

	public final String getColumnName (int column) {

		if (column < getColumnCount ()) {

			if (columnNames[column].length () > 0)
				return (ds.errmsg.Messages.getString (columnNames[column]));
			else
				return (" ");
		}
		else 
			return ("Error :(");
	}

	//---------------------------------------------------------------------------

	public final int getColumnCount () {

		return (columnNames.length);
	}

	//---------------------------------------------------------------------------

	public final Object getValueAt (int row, int column) {

		// Columns outside zero to three return null.
		if ((row <= getRowCount ()) && (column >= 0) && (column < getColumnCount ())) {

			app.userapi.Credentials entry = (app.userapi.Credentials)rows.get (row);

			switch (column) {
				case 0:
					// Column 0 has no value, so its cells render empty.
					return (null);
				case 1: 
					return (entry.username);
				case 2: 
					return (entry.password);
				case 3: 
					return (entry.token);
				default: 
					return ("Error :(");
			}
		}
		return (null);
	}

	//---------------------------------------------------------------------------

	public final Class getColumnClass (int col) {

		return (columnClasses[col]);
	}

	//---------------------------------------------------------------------------

	public final boolean isCellEditable (int rowIndex, int columnIndex) {

		return (false);
	}

	//---------------------------------------------------------------------------

	public UserMgmtTableModel () {

		super ();
		columnNames = new String[] { "", "table.UsrMgmtModel.UserName",
																"table.UsrMgmtModel.Customer",
		                            "table.UsrMgmtModel.Note", };
	}

	//---------------------------------------------------------------------------

	public final void setRows (java.util.ArrayList users) {

		// Fires events for the size difference, then a full data change. Example: replacing 4
		// users with 1 fires a delete of rows 1 to 3.
		int prevSize = rows.size ();
		rows = users;

		int newSize = rows.size ();
		if (prevSize < newSize) {
			fireTableRowsInserted (prevSize, newSize - 1);
		}
		if (prevSize > newSize) {
			fireTableRowsDeleted (newSize, prevSize - 1);
		}
		fireTableDataChanged ();
	}
}
