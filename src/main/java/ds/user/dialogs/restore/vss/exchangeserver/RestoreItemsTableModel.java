package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for the list of Microsoft Exchange Mailbox items to be restored
 * as a Granular Restore
 */
public final class RestoreItemsTableModel extends AbstractTableModel
{
 
	/** Items to be restored shown to the user in the table */
	private java.util.ArrayList items = new java.util.ArrayList(0);

	/** Number of items in the table */
	private int rowCount = 0;

	/**
	 * Determines whether the last column is shown
	 */
	private boolean showIconColumn = true;

	/** Strings for the column names */
	private static String[] columnNames = {
			" ",
			ds.errmsg.Messages
					.getString("exchange.server.granular.restore.column.mailbox"), ds.errmsg.Messages
					.getString("exchange.server.granular.restore.column.folder"), ds.errmsg.Messages
					.getString("exchange.server.granular.restore.column.subject"), ds.errmsg.Messages
					.getString("table.FileLocationModel.RestoreTo") };

	/** Data types for the values in each column */
	private Class[] columnClasses = { javax.swing.ImageIcon.class,
			String.class, String.class, String.class, String.class };

	/***
	 * Sole constructor for the restore items table model.
	 * 
	 * @param showIconColumn_
	 *            Ignored, the last column is always shown
	 */
	public RestoreItemsTableModel(boolean showIconColumn_)
	{
		super();
		// The argument is ignored; the icon column is always on, so the false branch in
		// getColumnCount is never reached.
		showIconColumn = true;
	}

	/***
	 * Returns the Mailbox Item in the List
	 * 
	 * @param index
	 *            Index of the List Entry to Return
	 * @return Entry at this index
	 */
	public final AccountProfile getItem(int index)
	{
		// This only checks the upper bound; a negative index is passed on to the list.
		if (index >= rowCount)
			return null;
		return (AccountProfile) items.get(index);
	}

	/**
	 * Returns the number of rows in the table, each row represents one item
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
		if (column < (this.getColumnCount()))
			return RestoreItemsTableModel.columnNames[column];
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
		if (showIconColumn)
			return RestoreItemsTableModel.columnNames.length;
		else
			return RestoreItemsTableModel.columnNames.length - 1;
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

		// A row equal to rowCount gets past this check and then fails in items.get. Negative rows
		// are not checked either.
		if ((row > rowCount) || (column < 0) || (column >= this.getColumnCount()))
			return null;

		// Return the Item that corresponds to this row
		AccountProfile item = ((AccountProfile) (items.get(row)));

		// Check the column
		switch (column) {
			case 0:
				// An item with no firstName is shown with the mailbox icon; any other item is
				// shown with the item icon.
				if ((item.firstName == null)
						|| (item.firstName.isEmpty()))
					value = ds.user.pictures.Icons.mailboxIcon;
				else
					value = ds.user.pictures.Icons.itemIcon;

				break;

			case 1:
				value = item.postalCode;
				break;

			case 2:
				if ((item.phone == null) || (item.phone.isEmpty()))
					value = ds.errmsg.Messages.getString("common.all");
				else
					value = item.phone.replace('\t', '\\');
				break;

			case 3:
				// Only a null subject becomes ""; replaceItems uses this empty string to find
				// items that have no subject.
				if (item.lastName == null)
					value = "";
				else
					value = item.lastName;
				break;

			case 4:
				value = item.email;
				break;

			default:
				value = null;
				break;
		}

		return value;
	}

	/***
	 * Adds items to be restored to the table model
	 * 
	 * @param newItems
	 *            Items to add
	 */
	public final void addItems(ArrayList newItems)
	{
		items.addAll(newItems);
		rowCount = items.size();

		this.fireTableDataChanged();
	}

	/***
	 * Removes the items without a subject and appends the items being
	 * passed-in
	 * 
	 * @param newItems
	 *            Items to append
	 */
	public final void replaceItems(ArrayList newItems)
	{
		// The loop counter is stepped back after each removal so that the element moved into the
		// freed slot is checked too.
		for (int i = 0; i < items.size(); i++) {

			// Items without a subject show an empty string in column 3
			Object name = getValueAt(i, 3);
			// This compares string contents. It matches the "" returned by getValueAt and any
			// empty lastName, including one built at run time.
			if ("".equals(name))
				items.remove(i--);
		}
		items.addAll(newItems);
		rowCount = items.size();

		this.fireTableDataChanged();
	}

	/***
	 * Removes rows from the table model
	 * 
	 * @param rows
	 *            Row indices to remove, processed in descending order
	 * @param sourceNodes
	 *            Source nodes; entries matching a removed item are removed
	 *            as well
	 */
	public final void removeItems(TreeSet rows, ArrayList sourceNodes)
	{
		// Rows are removed from the highest index down, so removing one row does not shift the
		// indices of the rows still waiting to be removed.
		Iterator<java.lang.Integer> iter = rows.descendingIterator();
		while (iter.hasNext()) {
			// Get Restore Item in this row
			int value = iter.next().intValue();
			AccountProfile item = ((AccountProfile) items.get(value));

			if (!sourceNodes.isEmpty()) {
				for (int i = 0; i < sourceNodes.size(); i++) {
					// Remove source nodes with the same source and target
					// mailbox as this item
					AccountProfile node = ((AccountProfile) sourceNodes.get(i));
					// Source nodes are only pruned for items that have neither country nor
					// firstName. A node must match the item on both postalCode and email, and node
					// fields that are null would throw here.
					if ((item.country == null)
							&& (item.firstName == null)) {
						if (node.postalCode.compareTo(item.postalCode) == 0) {
							if (node.email.compareTo(item.email) == 0) {
								// The loop index is not stepped back after this removal, so a
								// matching node directly after another match is skipped.
								sourceNodes.remove(i);
							}
						}
					}
				}
			}

			items.remove(value);
		}

		rowCount = items.size();

		this.fireTableDataChanged();
	}

	/**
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

	public final int indexOfItem(AccountProfile item)
	{
		return items.indexOf(item);
	}

}
