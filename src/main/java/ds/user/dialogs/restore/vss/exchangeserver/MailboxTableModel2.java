package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.MailingAddress;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/***
 * Table model listing mailboxes with their SMTP addresses
 */
@SuppressWarnings("nls")
public final class MailboxTableModel2 extends AbstractTableModel
{
 
	/** List of Mailboxes showing to the user in the table */
	protected java.util.ArrayList rows = new java.util.ArrayList(0);

	/** Number of items in the table */
	private int rowCount = 0;

	/** Strings for the column names */
	private static String[] columnNames = {
			ds.errmsg.Messages
					.getString("exchange.server.granular.restore.column.mailbox"),
			ds.errmsg.Messages.getString("exchange.server.granular.restore.column.smtp") };

	/** Data types for the values in each column */
	private Class[] columnClasses = { String.class, String.class };

	/**
	 * Returns the number of rows in the table, each row represents one mailbox
	 * 
	 * @return Number of rows in the table
	 */
	public final int getRowCount()
	{
		return rowCount;
	}

	/**
	 * Returns the name of the column
	 * 
	 * @param column
	 *            Column Number
	 * @return Column name or " " if out of range.
	 */
	public final String getColumnName(int column)
	{
		// Only the upper bound is checked; a negative column throws an exception on the array.
		if (column < (this.getColumnCount()))
			return columnNames[column];
		else
			return " ";
	}

	/**
	 * Returns number of columns in the data model.
	 * 
	 * @return number of columns
	 */
	public final int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Returns the value, or Java object, at cell row,column
	 * 
	 * @param row
	 *            Row in the table
	 * @param column
	 *            Column in the table
	 * @return Object to be shown in the table cell
	 */
	public final Object getValueAt(int row, int column)
	{
		Object value = null;

		// Only the upper bound of the row is checked against rowCount, so a row equal to rowCount
		// reaches rows.get and throws.
		if ((row > rowCount) || (column < 0) || (column >= this.getColumnCount()))
			return null;

		// Return the Item that corresponds to this row
		MailingAddress anItem = ((MailingAddress) (rows.get(row)));

		// Check the column
		switch (column) {
			// Column 0 shows the recipient field and column 1 shows the street field, which fill
			// the mailbox and SMTP columns.
			case 0:
				value = anItem.recipient;
				break;
			case 1:
				value = anItem.street;
				break;
			default:
				value = null;
				break;
		}

		return value;
	}

	/***
	 * Replaces the rows of the table
	 * 
	 * @param data
	 */
	public final void setRows(ArrayList data)
	{
		// The rows are copied into this model's own list, so later changes to the caller's list
		// are not shown; only the elements themselves are shared.
		rows.clear();
		rows.addAll(data);
		rowCount = rows.size();

		this.fireTableDataChanged();
	}

	/***
	 * Returns the data type of the objects in the specified column
	 * 
	 * @return Data type of the objects in the column
	 */
	public final Class getColumnClass(int columnIndex)
	{
		return columnClasses[columnIndex];
	}

	/**
	 * Checks if the table cell is editable, no cell is editable
	 * 
	 * @param row
	 *            Row index
	 * @param column
	 *            Column index
	 */
	public final boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
