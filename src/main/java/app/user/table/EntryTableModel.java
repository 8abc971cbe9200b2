/*
 * Shows a list of Map.Entry objects as a two-column string table, with the key in column 0 and the
 * value in column 1. The MailboxPickerDialog model that creates this model hands over one row's
 * entry list through setEntries and switches the editable flag. The list is kept by reference, so
 * edits here change the same entries that the owner later checks in isRowInvalid. Before a value
 * cell is edited, isCellEditable refills the owner's datastore combo from the owner's selectedRow.
 */
package app.user.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class EntryTableModel extends SortableTableModel {

	private MailboxPickerDialog owner;
	
	private List entries = new ArrayList(0);
	
	private String[] columnKeys = { "table.LocationModel_VMWareVADP.VirtualDisk",
			 							      "table.LocationModel_VMWareVADP.Datastore"		};
	
	/**
	 * Package-private so the owner's setEditable can switch it together with its own flag.
	 */
	boolean editable = true;
	
	private final List columnClasses = new ArrayList(2);
	
	EntryTableModel(MailboxPickerDialog owner) {
		this.owner = owner;
		columnClasses.add(String.class);
		columnClasses.add(String.class);
	}
	
	public final int getRowCount() {
		return entries.size();
	}

	public final Object getValueAt(int row, int column) {
		final Map.Entry entry = (Map.Entry)entries.get(row);
		switch (column) {
		case 0:
			return entry.getKey();
		case 1:
			return entry.getValue();
		default:
			return "Error :(";
		}
	}

	public final void setValueAt(Object value, int row, int column) {
		final Map.Entry entry = (Map.Entry)entries.get(row);
		String values = (String)value;
		switch (column) {
		case 0:
			entry.setValue(values);
			return;
		case 1:
			entry.setValue(values);
			return;
		}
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
	
	/**
	 * Only column 1 can be edited. When it can, the owner's datastore combo is refilled with the
	 * datastores of the owner's selectedRow, so the editor offers that row's choices.
	 */
	public final boolean isCellEditable(int row, int column) {
		boolean result = editable && column==1;
		if (result) {
			List list = owner.getDatastores(owner.selectedRow);
			MailboxPickerDialog.fillCombo(owner.datastoreCombo, list);
		}
		return result;
	}
	
	public final Class getColumnClass(int column)
        {
              return (Class)columnClasses.get(column);
        }
	
	/**
	 * Keeps the given list itself rather than a copy. Going from 5 rows to 3 fires a delete of
	 * rows 3 to 4, then a full data-changed event.
	 */
	public final void setEntries(List newEntries)
        {
              final int currentSize = entries.size();
              entries = newEntries;
              final int newSize = entries.size();
              if (currentSize < newSize) {
                     fireTableRowsInserted(currentSize, newSize - 1);
              } 
              if (currentSize > newSize) {
                     fireTableRowsDeleted(newSize, currentSize - 1);
              }  
              fireTableDataChanged();
        }
}
