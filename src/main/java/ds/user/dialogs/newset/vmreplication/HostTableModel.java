/*
 * Serves the one-column host table, where each row is a SelectItem whose name field is read and
 * written as column 0, and the header comes from a message key. Column classes start empty in the
 * initializer and the constructor adds String for column 0, which getColumnClass reads by index.
 * setRows replaces the row list and fires events matching the size change.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.ArrayList;
import java.util.List;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class HostTableModel
extends SortableTableModel
{

	private List rows;

	public static final int columnWidths[] = { 240 };

	private String columnKeys[];

	private boolean editable;

	private final List columnClasses;

	{
		rows = new ArrayList();

		columnKeys = new String[ ] { "dialog.vmrconfig.location.host" };

		editable = true;

		columnClasses = new ArrayList(columnKeys.length);

	}

	public HostTableModel(VmrLocationDialog dialog)
	{
		columnClasses.add(String.class);

	}

	public final int getRowCount()
	{
		return rows.size();
	}

	public final Object getValueAt( int row, int col )
	{
		SelectItem item = (SelectItem) rows.get(row);
		String retVal;

		switch ( col )
		{
		case 0:
			retVal = item.name;
			break;

		default:
			retVal = "Error :(";
		}

		return retVal;
	}

	public final void setValueAt( Object aValue, int row, int col )
	{
		SelectItem item = (SelectItem) rows.get(row);
		// Null becomes an empty string, so a name written through this method is never null.
		String value = aValue == null ? "" : (String) aValue;
		switch ( col )
		{
		case 0:
			item.name = value;
			break;
		default:
		}
	}

	public final String getColumnName( int col )
	{
		// A column past the last gets the placeholder text instead of an index error.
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
		// Only the host column, index 0, is reported editable, so the table starts the combo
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
		// Example: 1 row replaced by 3 fires rowsInserted(1, 2), then the full data-changed event.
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
