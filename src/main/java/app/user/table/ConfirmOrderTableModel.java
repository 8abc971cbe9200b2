package app.user.table;

import app.userapi.AccountSettings;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * TableModel class used to generate the JTable component
 * which lists all of the customer's orders, in columnar format.
 */
public final class ConfirmOrderTableModel extends SortableTableModel {
	/** A list containing the individual order rows. */
	private ArrayList rows = new ArrayList(0);

	/** List of column name keys. */
	private static String [] columnKeys =
	{ "table.ConfirmOrderModel.OrderID",		//$NON-NLS-1$
          "table.ConfirmOrderModel.BackupSet",    //$NON-NLS-1$
			"table.ConfirmOrderModel.TimeIssued",	//$NON-NLS-1$
			"table.ConfirmOrderModel.Status",		//$NON-NLS-1$
			"table.ConfirmOrderModel.Media",		//$NON-NLS-1$
			"table.ConfirmOrderModel.Type",			//$NON-NLS-1$
			"table.ConfirmOrderModel.Options",		//$NON-NLS-1$
			"table.ConfirmOrderModel.FilesFailed" };//$NON-NLS-1$

	/**
	 * Each entry lines up by index with columnKeys, so both arrays must keep the same length and
	 * order. Long columns are right-justified by JTable.
	 */
	private Class [] columnClasses =
	new Class [] { Long.class, String.class,
			String.class, String.class, Long.class, String.class,
			String.class, Long.class };

	/**
	 * Returns an order object given a row index.
	 * @param row		The row index to return an object for.
	 * @return			The order at that row.
	 */
	public final AccountSettings getOrder (int row) {
		// Only the upper bound is checked; a negative row is passed straight to the list.
		if (row >= getRowCount ())
			return null;

		return (AccountSettings) rows.get (row);
	}

	/**
	 * Notifications are accepted and ignored.
	 */
	public final void onNotify (String message, long value) { ; }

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
			// An empty key gets a single space instead of a lookup, so the header still has a
			// title.
			if (columnKeys [column].length () > 0)
				return Messages.getString (columnKeys [column]);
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
		return columnKeys.length;
	}

	/**
	 * Returns the value at a given cell.
	 * @param rowIndex		The row to return a cell value from.
	 * @param columnIndex	Which column to return a cell value from.
	 * @return				The value (as an Object) of the cell.
	 */
	@Override
	public final Object getValueAt (int rowIndex, int columnIndex) {
		// The row test uses <=, so rowIndex equal to the row count reaches rows.get and the list
		// throws there.
		if ((rowIndex <= getRowCount ()) && (columnIndex >=0) && (columnIndex < getColumnCount ())) {
			AccountSettings item = (AccountSettings) rows.get (rowIndex);

			switch (columnIndex) {
			case 0:		// Order ID number
				return new Long (item.accountId);

			case 1:		// Backup set
				return item.region;

			case 2:		// Time order was made; falls back to the raw text if it cannot be parsed
			    try {
			      // A new formatter is built on each call, so no parse state is shared between
			      // calls. The text must be month first with a 24-hour clock, for example
			      // "03/15/2021 14:05:09".
			      SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
			      Date dateVal = sdf.parse (item.city);
			      return new DateCell (dateVal.getTime ());
			    } catch (Exception e) {
			        return item.city;
	            }

			case 3:		// Order status message
				// Codes run from -2 to 6; any other value shows an empty status.
				switch (item.zipCode) {
				case -2: return Messages.getString ("table.ConfirmOrderModel.Abnormal"); //$NON-NLS-1$
				case -1: return Messages.getString ("table.ConfirmOrderModel.Rejected"); //$NON-NLS-1$
				case 0: return Messages.getString ("table.ConfirmOrderModel.Requesting"); //$NON-NLS-1$
				case 1: return Messages.getString ("table.ConfirmOrderModel.ConfirmPurchase"); //$NON-NLS-1$
				case 2: return Messages.getString ("table.ConfirmOrderModel.Purchased"); //$NON-NLS-1$
				case 3: return Messages.getString ("table.ConfirmOrderModel.Writingbuffer"); //$NON-NLS-1$
				case 4: return Messages.getString ("table.ConfirmOrderModel.Finished"); //$NON-NLS-1$
				case 5: return Messages.getString ("table.ConfirmOrderModel.Mailed"); //$NON-NLS-1$
				case 6: return Messages.getString ("table.ConfirmOrderModel.Interrupted"); //$NON-NLS-1$
				}
				return ""; //$NON-NLS-1$

			case 4:		// Quantity of media in order
				return new Long (item.quantity);

			case 5:		// Media type
				return item.phone;

			case 6:		// Snapshot or selective order
				// Zero means a snapshot order, and every other value means selective.
				if (item.amount == 0)
					return Messages.getString ("table.ConfirmOrderModel.Snapshot"); //$NON-NLS-1$
				return Messages.getString ("table.ConfirmOrderModel.Selective"); //$NON-NLS-1$

			case 7:		// # of failed files
			    return new Long (item.checksum);
			    

			default:
				return Messages.getString ("table.ConfirmOrderModel.Error"); //$NON-NLS-1$
			}
		}

		return null;
	}

	/**
	 * Retrieves the column Class for a given column.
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
	 * The list is held as given, not copied, so later changes by the caller show in the table.
	 * Every change, including a shrink, is announced as a full data change.
	 */
	public final void setRows (ArrayList vect) {
		rows = vect;
		fireTableDataChanged ();
	}

	/** Names the service lists beside the orders, with their ids in the same order. */
	private ArrayList names = new ArrayList (0);
	private ArrayList ids = new ArrayList (0);

	/** Model row the user marked last; -1 while none is. */
	private int selectedRow = -1;

	public final void setNames (ArrayList names, ArrayList ids) {
		this.names = names;
		this.ids = ids;
		fireTableDataChanged ();
	}

	/**
	 * Marks a model row as the current one; rows past the end are ignored.
	 */
	public final void select (int row) {
		if (row >= getRowCount ())
			return;
		selectedRow = row;
	}
}
