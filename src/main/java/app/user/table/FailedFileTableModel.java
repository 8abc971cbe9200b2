package app.user.table;

import app.userapi.BackupItem;
import app.userapi.UserScores;
import app.util.table.SortableTableModel;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;

import java.util.ArrayList;

/**
 * TableModel that lists all of the files failed in the customer's
 * account.
 */
public final class FailedFileTableModel extends SortableTableModel {
	private ArrayList rows = new ArrayList(0);

	/** List of columne key sub-strings. */
	private static String [] columnNames = { "table.FailedFileListModel.FileName", "table.FailedFileListModel.ErrorNumber"}; //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * The indexes must match columnNames.
	 */
	private Class [] columnClasses =
		new Class [] { String.class, Long.class , String.class};

	/**
	 * Returns a failed file item given a row index.
	 * @param row		The row index to return an object for.
	 * @return			The failed file item at that row.
	 */
	public final BackupItem getFailedFile (int row) {
		if (row >= getRowCount ())
			return null;
		return (BackupItem) rows.get (row);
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
			if (columnNames [column].length () > 0)
				return Messages.getString (columnNames [column]);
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
		return columnNames.length;
	}

	/**
	 * Sort one of the columns of this model.
	 */
	@Override
	public final void sortColumn (int column) {
		try {
			System.out.println ("Sort funftion is obsolete"); //$NON-NLS-1$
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
			BackupItem failedItem = (BackupItem) rows.get (rowIndex);

			switch (columnIndex) {
			case 0: 
				return failedItem.fileName;
				
			case 1:  // Error number; large codes are shown in hex
				long code = failedItem.errorNumber;
				String codeString;
				// The mask keeps every bit from 30 up. Codes of 2^30 or more, or negative codes,
				// show as upper-case hex of the low 32 bits; for example 0xC0000005 shows as
				// "0xC0000005", while 5 shows as "5".
				if ((code & (~ ((1 << 30) - 1))) != 0)
					codeString = "0x"+Integer.toHexString((int)code).toUpperCase();
				else
					codeString = code + "";
				// The column is declared Long, but a String is returned.
				return codeString;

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
	 * The model adopts obj.results without copying it. Range events cover the change in count,
	 * then a full data change follows.
	 */
	public final void setResults (UserScores obj) {
		int rows1 = rows.size ();
		rows = obj.responseItems;
		int rows2 = rows.size();
		if (rows1 < rows2)
			fireTableRowsInserted (rows1, rows2 - 1);
		if (rows1 > rows2)
			fireTableRowsDeleted (rows2, rows1 - 1);
		fireTableDataChanged ();
	}
}
