package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.TimestampedKey;

import java.util.ArrayList;

/***
 * Custom table model used to setup a list of non-default folders on an Exchange
 * Server for restoring. <br>
 * Stores a Boolean:String value pair for each item in the table.
 */
public final class FolderSelectionTableModel extends javax.swing.table.AbstractTableModel
{

	/**
	 * Folder entries shown in the table
	 */
	protected ArrayList rows = new ArrayList(0);	// restore folders

	/** Number of items in the table */
	private int rowCount = 0;

	/**
	 * Column widths for this table
	 */
	public static final int columnWidths[] = { 30, 490 };

	/** Strings for the column names */
	private static String[] columnNames = {
			" ",
			ds.errmsg.Messages
					.getString("exchange.server.granular.restore.column.folder.name") };

	// Options holding the selected folders
	private RestoreOptions selection = null;
	
	/** Data types for the values in each column */
	private Class[] columnClasses = { javax.swing.JCheckBox.class, String.class };

	/***
	 * Sole constructor for the folder selection table model.
	 */
	public FolderSelectionTableModel()
	{
		super();
		this.selection = null;
	}

	/***
	 * Sets the options that hold the selected folders
	 * 
	 * @param selection_
	 */
	public final void setSelection(RestoreOptions selection_)
	{
		selection = selection_;
	}

	/**
	 * Returns the number of rows in the table, each row represents one folder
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
			return FolderSelectionTableModel.columnNames[column];
		else
			return " ";
	}

	/**
	 * Returns number of columns in the data model, 2 always.
	 * 
	 * @return number of columns in the table
	 */
	public final int getColumnCount()
	{
		return FolderSelectionTableModel.columnNames.length;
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
		boolean found = false;

		if ((row > rowCount) || (column < 0) || (column >= this.getColumnCount()))
			return null;

		// Return the Item that corresponds to this row
		TimestampedKey anItem = ((TimestampedKey) (rows.get(row)));

		// Check the column
		switch (column) {
			case 0:
				if (row > 0) {
					found = false;
					// setSelection must have been called before the table is shown; a null
					// selection makes this throw.
					for (int i = 0; i < selection.warnings.size(); i++) {
						String categoryName = (String) selection.warnings.get(i);
						if (categoryName.equals(anItem.key)) {
							found = true;
							break;
						}
					}
					value = found;
				} else { // Row 0 is a special case
					value = selection.overwrite;
				}
				break;

			case 1:
				value = anItem.key;
				break;

			default:
				value = null;
				break;
		}

		return value;
	}

	/**
	 * Sets the value of the object in the table model
	 * 
	 * @param value
	 *            the new value, an Object
	 * @param row
	 *            row of the cell to have its value changed
	 * @param column
	 *            column of the cell to have its value changed
	 */
	public final void setValueAt(Object value, int row, int column)
	{
		TimestampedKey anItem = ((TimestampedKey) (rows.get(row)));
		boolean found = false;

		switch (column) {
			case 0:
				// The value must be a non-null Boolean; anything else fails the cast or the
				// unboxing.
				if ((boolean) value == true) {
					if (row > 0) {
						// Add to list
						found = false;
						for (int i = 0; i < selection.warnings.size(); i++) {
							String categoryName = (String) selection.warnings.get(i);
							if (categoryName.equals(anItem.key)) {
								found = true;
								break;
							}
						}

						if (!found) {
							selection.warnings.add(anItem.key);
						}

						fireTableCellUpdated(row, column);

						// Check if all checkboxes now selected and act accordingly
						boolean allChecked = selection.warnings.isEmpty() ? false : true;
						for (int i = 1; i < rows.size(); i++) {
							TimestampedKey action = (TimestampedKey) rows.get(i);
							found = false;
							for (int j = 0; j < selection.warnings.size(); j++) {
								String categoryName = (String) selection.warnings.get(j);
								if (categoryName.equals(action.key)) {
									found = true;
									break;
								}
							}
							allChecked &= found;
						}
						if (allChecked) {
							setValueAt(true, 0, column);
						}

					} else {
						// Clear and add all to list
						selection.warnings.clear();
						// This loop starts at 0, so the key of the "select all" row is added to
						// warnings as well.
						for (int i = 0; i < rows.size(); i++) {
							anItem = (TimestampedKey) rows.get(i);
							selection.warnings.add(anItem.key);
						}
						selection.overwrite = true;
						fireTableDataChanged();
					}
				} else {
					if (row > 0) {
						// Remove from list
						found = false;
						for (int i = 0; i < selection.warnings.size(); i++) {
							String categoryName = (String) selection.warnings.get(i);
							if (categoryName.equals(anItem.key)) {
								selection.warnings.remove(categoryName);
								break;
							}
						}
						// Clearing any single row also clears the overwrite flag, so the "select
						// all" box no longer shows as checked.
						selection.overwrite = false;
						fireTableDataChanged();
					} else {
						// Remove all from list
						selection.warnings.clear();
						selection.overwrite = false;
						fireTableDataChanged();
					}
				}
				break;

			case 1:
				anItem.key = (String) value;
				break;

			default:
				break;
		}
	}

	/***
	 * Replaces the rows of the table
	 * 
	 * @param data
	 */
	public final void setRows(ArrayList data)
	{
		rows.clear();
		rows.addAll(data);
		rowCount = rows.size();

		this.fireTableDataChanged();
	}

	/***
	 * Clears all rows from the table
	 */
	public final void clearRows()
	{
		rows.clear();

		int value = rowCount;
		rowCount = 0;

		// When the table was already empty, value is 0, and this reports row 0 as deleted even
		// though there were no rows.
		this.fireTableRowsDeleted(0, value);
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
	 * Checks if the table cell is editable, only the checkbox column is
	 * editable
	 * 
	 * @param row
	 *            Row index
	 * @param column
	 *            Column index
	 */
	public final boolean isCellEditable(int row, int column)
	{
		switch (column) {
			case 0:
				return true;
			case 1:
			default:
				return false;
		}
	}
}
