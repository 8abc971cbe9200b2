/*
 * Presents a list of SettingsRecord objects as a read-only four-column Swing table showing
 * hostName, portName, timeoutA and a selection icon. setRows swaps in the whole list and fires
 * events. getValueAt reads fields straight from the records. select and deselect flip the selected
 * flag in place on the same record objects.
 */
package app.user.table;

import app.util.table.SortableTableModel;

/**
 * Rows are SettingsRecord objects. Column 3 shows a selected or unselected icon according to
 * selected, which select and deselect change.
 */
public final class AS400ObjTableModel extends SortableTableModel {

	/**
	 * Held by reference: setRows stores the caller's list itself, so records changed elsewhere
	 * show up the next time getValueAt reads them.
	 */
	private java.util.ArrayList rows = new java.util.ArrayList (0);
	/**
	 * These are message keys, not display text. getColumnName resolves each one through Messages,
	 * and the number of keys fixes getColumnCount.
	 */
	private static String[] columnNames = { "table.AS400ObjModel.Name", "table.AS400ObjModel.Type", "table.AS400ObjModel.Size",
	  "table.AS400ObjModel.Selected" };

	/**
	 * Indexed by column with no bounds check. Column 2 is Long because getValueAt boxes timeoutA
	 * into a Long.
	 */
	private Class[] columnClasses = {
			java.lang.String.class, java.lang.String.class, java.lang.Long.class, javax.swing.ImageIcon.class };

	//---------------------------------------------------------------------------

	public final app.userapi.SettingsRecord getObjectAt (int row) {

		// A row at or past the end returns null instead of reaching rows.get.
		if (row >= getRowCount ()) {
			return (null);
		}
		app.userapi.SettingsRecord object = (app.userapi.SettingsRecord)rows.get (row);
		return (object);
	}

	//---------------------------------------------------------------------------

	public final int getRowCount () {

		return (rows.size ());
	}

	//---------------------------------------------------------------------------

	public final String getColumnName (int column) {

		// A column past the end gets the literal placeholder text instead of an exception. An
		// empty key would give a single-space header.
		if (column < getColumnCount ()) {

			if (columnNames[column].length () > 0)
				return (ds.errmsg.Messages.getString (columnNames[column]));
			else
				return (" ");
		}
		else {
			return ("Error :(");
		}
	}

	//---------------------------------------------------------------------------

	public final int getColumnCount () {

		return (columnNames.length);
	}

	//---------------------------------------------------------------------------

	public final Object getValueAt (int row, int column) {

		// Columns outside zero to three return null. Inside that range, the column order matches
		// columnNames and columnClasses.
		if ((row <= getRowCount()) && (column >= 0) && (column < getColumnCount ())) {

			app.userapi.SettingsRecord entry = (app.userapi.SettingsRecord)rows.get (row);

			switch (column) {

				case 0: return (entry.hostName);
				case 1: return (entry.portName);
				case 2: return (new java.lang.Long (entry.timeoutA));
				case 3: 
					// Any nonzero selected counts as selected.
					if (entry.selected != 0)
						return (ds.user.pictures.Icons.selectedIcon);
					else
						return (ds.user.pictures.Icons.unselectedIcon);
				default: return ("Error :(");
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

	public  AS400ObjTableModel () {

		super ();
	}

	//---------------------------------------------------------------------------

	public final void setRows (java.util.ArrayList objects) {

		// Compares the old and new sizes, fires a row insert or delete for the difference, then
		// fires a full data change. Example: replacing 3 rows with 5 fires an insert of rows 3 to
		// 4, and replacing 5 rows with 2 fires a delete of rows 2 to 4.
		int prevSize = rows.size ();
		rows = objects;

		int newSize = rows.size ();
		if (prevSize < newSize)
			fireTableRowsInserted (prevSize, newSize - 1);
		if (prevSize > newSize)
			fireTableRowsDeleted (newSize, prevSize - 1);
		fireTableDataChanged ();
	}

	//---------------------------------------------------------------------------

	public final void select (int row) {

		// Sets selected to 1 only when it is 0 and fires no table event, so the view may not
		// repaint on its own.
		if (row >= getRowCount ())
			return;

		app.userapi.SettingsRecord entry = (app.userapi.SettingsRecord)rows.get (row);
		if (entry.selected != 0)
			return;
		entry.selected = 1;
	}

	//---------------------------------------------------------------------------

	public final void deselect (int row) {

		// Clears selected and fires no table event; rows past the end are ignored.
		if (row >= getRowCount ())
			return;

		app.userapi.SettingsRecord entry = (app.userapi.SettingsRecord)rows.get (row);
		if (entry.selected == 0)
			return;
		entry.selected = 0;
	}
}
