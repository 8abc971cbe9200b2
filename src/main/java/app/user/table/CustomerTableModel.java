package app.user.table;

import app.userapi.FiveFieldRecord;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * TableModel class used to generate the JTable component
 * which lists the customers, in columnar format.
 */
public final class CustomerTableModel extends SortableTableModel {
	/** A list containing the individual customer rows. */
	private ArrayList rows = new ArrayList(0);

	/** List of column names. */
	private String [] columnNames;

	/** Data types of the columns. */
	private Class [] columnClasses =
	new Class [] { ImageIcon.class, String.class, String.class,
			String.class, String.class };

	/**
	 * Returns a customer object given a row index.
	 * @param row		The row index to return an object for.
	 * @return			The customer at that row.
	 */
	public final FiveFieldRecord getCustomer (int row) {
		// Only the upper bound is checked; a negative row reaches the list.
		if (row >= getRowCount ())
			return null;
		return (FiveFieldRecord) rows.get (row);
	}

	/**
	 * Returns the number of rows in the model.
	 * @return		The total number of rows in the model.
	 */
	@Override
	public final int getRowCount () {
		return rows.size ();	
	}

	/**
	 * Returns the title of a column.
	 * @param column	The column index.
	 * @return			Title of column at the given index.
	 */
	@Override
	public final String getColumnName (int column) {
		if (column < getColumnCount ()) {
			// Column 0 has an empty key, so its header is a single space, not a looked-up title.
			if (columnNames [column].length () > 0)
				return Messages.getString (columnNames [column]);
			return " ";
		} else
			return "Error :(";

	}

	/**
	 * Returns the number of columns in this table model.
	 * @return		The number of columns.
	 */
	@Override
	public final int getColumnCount () {
		return columnNames.length;
	}

	/**
	 * Returns the value at a given cell.
	 * @param rowIndex		The row to return a cell value from.
	 * @param columnIndex	Which column to return a cell value from.
	 * @return				The value (as an Object) of the cell.
	 */
	@Override
	public final Object getValueAt (int rowIndex, int columnIndex) {
		// The <= test lets rowIndex equal to the row count through to rows.get, which throws.
		if ((rowIndex <= getRowCount ()) && (columnIndex >=0) && (columnIndex < getColumnCount ())) {
			FiveFieldRecord rec = (FiveFieldRecord) rows.get (rowIndex);

			switch (columnIndex) {
			case 0:		// Icon column, no value
				// Column 0 is typed ImageIcon, yet its value is always null here.
				return null;
			case 1:	return rec.street;
			case 2:	return rec.city;
			case 3:	return rec.region;
			case 4: return rec.country;
			default:
				return "Error :("; //$ NON-NLS-1$
			} // End switch
		} // End if

		return null;
	}

	/**
	 * Retrieves the column Class for a given column. <p>
	 * <b>Note</b>: in a <i>JTable</i>, using <code>Long.class</code>
	 * as a column data type results in the column being
	 * right-justified. All other columns are left-justified.
	 * @param column		The column to retrieve the data type for.
	 */
	@Override
	public final Class getColumnClass (int column) {
		return columnClasses [column];
	}

	/**
	 * Determines if a particular cell in this table model is editable:
	 * all cells are uneditable in this class.
	 * @param row		The row of the cell.
	 * @param column	The column of the cell.
	 */
	@Override
	public final boolean isCellEditable (int row, int column) {
		return false;
	}

	/**
	 * Keys are set per instance; the order must match columnClasses and the cases in getValueAt.
	 */
	public CustomerTableModel () {
		columnNames = new String [] {"", "table.CustomerMgmtModel.Name", //$NON-NLS-1$ //$NON-NLS-2$
				"table.CustomerMgmtModel.Contact", "table.CustomerMgmtModel.Address", //$NON-NLS-1$ //$NON-NLS-2$
				"table.CustomerMgmtModel.Note"};	//$NON-NLS-1$
	} // End constructor

	/**
	 * Insert or delete events cover only the change in count, for example 3 to 5 rows fires an
	 * insert of 3..4. The full data change after it makes listeners redraw every row, because old
	 * rows may have changed as well.
	 */
	public final void setRows (ArrayList vect) {
		int oldRows = rows.size ();
		rows = vect;
		int newRows = rows.size ();
		// When the count is unchanged, only the data-changed event fires.
		if (oldRows < newRows)
			fireTableRowsInserted (oldRows, newRows - 1);
		if (oldRows > newRows)
			fireTableRowsDeleted (newRows, oldRows - 1);
		fireTableDataChanged ();
	}
}
