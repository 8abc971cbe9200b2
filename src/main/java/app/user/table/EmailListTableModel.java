package app.user.table;

import app.userapi.EmailItem;
import app.userapi.EmailListResult;
import app.util.table.SortableTableModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.util.ArrayList;

/**
 * TableModel that lists all of the emails in the customer's
 * account.
 */
public final class EmailListTableModel extends SortableTableModel {
	/**
	 * The list of EmailItem rows, replaced whole by setEmails.
	 */
	private ArrayList rows = new ArrayList(0);

	/** List of columne key sub-strings. */
	private static String [] columnKeys =
	{ "table.EmailListModel.EmailSubject", "table.EmailListModel.EmailSize", "table.EmailListModel.ReceivedTime"}; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * Three classes, one per key in columnKeys; the indexes must stay aligned.
	 */
	private Class [] columnClasses =
		new Class [] { String.class, Long.class, String.class };

	/**
	 * Returns an email item given a row index.
	 * @param row		The row index to return an object for.
	 * @return			The email item at that row.
	 */
	public final EmailItem getEmail (int row) {
		if (row >= getRowCount ())
			return null;

		return (EmailItem) rows.get (row);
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
			if (columnKeys [column].length () > 0)
				return Messages.getString (columnKeys [column]);
			return " ";
		} else
			return "Error :("; //$ NON-N LS-1$

	}

	/**
	 * Returns the number of columns in this table model.
	 * @return		The number of columns.
	 */
	@Override
	public final int getColumnCount () {
		return columnKeys.length;
	}

	/**
	 * Sort one of the columns of this model.
	 */
	@Override
	public final void sortColumn (int column) {
		// Sorting does nothing here except print a line, so the rows keep the order they arrived
		// in.
		try {
			System.out.println ("Sort function is obsolete"); //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handle (e);
		}
	}

	/**
	 * Returns the value at a given cell.
	 * @param rowIndex		The row to return a cell value from.
	 * @param columnIndex	Which column to return a cell value from.
	 * @return				The value (as an Object) of the cell.
	 */

	@Override
	public final Object getValueAt (int rowIndex, int columnIndex) {
		// The <= test lets rowIndex equal to the row count reach rows.get, which throws.
		if ((rowIndex <= getRowCount ()) && (columnIndex >=0) && (columnIndex < getColumnCount ())) {
			EmailItem cdpItem = (EmailItem) rows.get (rowIndex);

			switch (columnIndex) {
			case 0:  // Email subject
				return cdpItem.subject;
				
			case 1:  // Email size
				return new Long (cdpItem.mailSize);
				
			case 2:  // Time email received.
				// receivedAt must be non-null, or this cell throws.
				return new DateCell (cdpItem.recvTime.getTime ());

			default:
				return "Error :("; //$ NON-NLS-1$
			} // End switch
		} // End if

		return null;
	}

	/**
	 * Retrieves the column Class for a given column.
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
	 * The model adopts result.items without copying it. Range events cover the change in count,
	 * then a full data change follows.
	 */
	public final void setEmails (EmailListResult result) {
		int rows1 = rows.size ();
		rows = result.responseItems;
		int rows2 = rows.size();
		if (rows1 < rows2)
			fireTableRowsInserted (rows1, rows2 - 1);
		if (rows1 > rows2)
			fireTableRowsDeleted (rows2, rows1 - 1);
		fireTableDataChanged ();
	}
}
