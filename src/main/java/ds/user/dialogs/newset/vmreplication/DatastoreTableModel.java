/*
 * Serves a one-column table of SelectItem rows, showing and editing each row's name field, with
 * the header text looked up from a message key. The instance initializer creates the row list, the
 * key array and an empty class list, and the constructor then adds String as the class of column
 * 0. setRows swaps in a whole new row list and fires row events sized to the change.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.List;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/**
 * Table model with a single text column listing datastore names; rows are SelectItem objects.
 */
public final class DatastoreTableModel
extends SortableTableModel
{

	/**
	 * Elements must be SelectItem; getValueAt and setValueAt cast them and throw
	 * ClassCastException otherwise.
	 */
	private List rows;

	public static final int columnWidths[] = { 240 };

	private String columnKeys[];

	private boolean editable;

	private final List columnClasses;
	{
		rows = new ArrayList();

		columnKeys = new String[ ] { "dialog.vmrconfig.location.datastore" };

		editable = true;

		columnClasses = new ArrayList(columnKeys.length);
	}

	public DatastoreTableModel(VmrLocationDialog dialog)
	{
		columnClasses.add(String.class);

	}

	public final int getRowCount()
	{
		return rows.size();
	}

	public final Object getValueAt( int row, int col )
	{
		SelectItem entry = (SelectItem) rows.get(row);
		String retVal;

		switch ( col )
		{
		case 0:
			retVal = entry.name;
			break;

		default:
			retVal = "Error :(";
		}

		return retVal;
	}

	public final void setValueAt( Object aValue, int row, int col )
	{
		SelectItem entry = (SelectItem) rows.get(row);
		// A null value is stored as an empty string; a non-String value throws ClassCastException.
		String value = aValue == null ? "" : (String) aValue;
		switch ( col )
		{
		case 0:
			entry.name = value;
			break;
		default:
		}
	}

	public final String getColumnName( int col )
	{
		if ( col < getColumnCount() )
		{
			if ( columnKeys[col].length() > 0 )
			{
				return Messages.getString(columnKeys[col]);
			}
			else
			{
				return " ";
			}
		}
		else
		{
			return "Error :(";
		}
	}

	public final int getColumnCount()
	{
		return columnKeys.length;
	}

	public final boolean isCellEditable( int row, int col )
	{
		// Only the datastore column, index 0, is reported editable, so the table starts the combo
		// editor there.
		return editable && col == 0;
	}

	public final Class getColumnClass( int columnIndex )
	{
		return (Class) columnClasses.get(columnIndex);
	}

	public final void setRows( List newRows )
	{
		int oldSize = rows.size();

		rows = newRows;

		final int newSize = rows.size();
		// For example, 5 rows replaced by 3 fire rowsDeleted(3, 4), and 2 replaced by 4 fire
		// rowsInserted(2, 3); the full data-changed event follows either way.
		if ( oldSize < newSize )
		{
			fireTableRowsInserted(oldSize, newSize - 1);
		}
		if ( oldSize > newSize )
		{
			fireTableRowsDeleted(newSize, oldSize - 1);
		}
		fireTableDataChanged();
	}

}
