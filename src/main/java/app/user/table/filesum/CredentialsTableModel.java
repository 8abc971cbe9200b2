/*
 * Read-only table of ProfileRecord6 items in three columns: host, query, and flagsA as a Long. A
 * separate count field mirrors the list size. addItem and removeItem change it together with the
 * list and fire a one-row event, while setItems takes the new list's size and fires a full
 * refresh.
 */
package app.user.table.filesum;

import app.userapi.ProfileRecord6;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class CredentialsTableModel extends SortableTableModel
{
	private ArrayList items = new ArrayList(0);
	/**
	 * getRowCount reports this field, not items.size(), so changes made to the list from getItems
	 * without these methods are not seen by the table.
	 */
	private int count = 0;

	private String[] columnKeys = {	"table.filesum.CredentialsModel.ConnectAs",
									"table.filesum.CredentialsModel.From",
									"table.filesum.CredentialsModel.Priority"	};

	private Class[] columnClasses = { String.class,
			                          String.class,
		                              Long.class };

	public final int getRowCount() {
		return count;
	}
	
	public final ArrayList getItems()
	{
		return items;
	}
	
	/**
	 * Removing row 2 of 5 leaves count at 4 and fires a delete of row 2 only.
	 */
	public final void removeItem( int row )
	{
		items.remove(row);
		count--;

		fireTableRowsDeleted(row, row);
	}

	public final void addItem( ProfileRecord6 prof )
	{
		items.add(prof);
		count++;

		fireTableRowsInserted(count-1, count-1);
	}
	public final void notifyRowUpdated(int row)
	{
		fireTableRowsUpdated(row, row);
	}

	public final ProfileRecord6 getItem( int row )
	{
		return (ProfileRecord6)items.get(row);
	}
	
	public final String getColumnName(int column) {
		if (column < getColumnCount()) {
			if( columnKeys[column].length() > 0 ) {
				return Messages.getString(columnKeys[column]);
			} else {
				return " ";
			}
		} else {
			return "Error :(";
		}
	}

	public final int getColumnCount() {
		return columnKeys.length;
	}

	public final Object getValueAt(int row, int column)
	{
		ProfileRecord6 prof = (ProfileRecord6)items.get(row);

		switch(column)
		{
		case 0: return prof.host;
		case 1: return prof.query;
		case 2: return new Long( prof.flagsA );
		default: return "Error :(";
		}
	}
		
	public final void setItems(ArrayList newItems)
	{
		count = newItems.size();
		items = newItems;
		
		fireTableDataChanged();
	}

	public final Class getColumnClass(int column) {
        return columnClasses[column];
   }

	public final boolean isCellEditable(int row,
            int column) {
		return false;
	}
}
