/*
 * Lists LocationRow2 rows in six columns (icon, datacenter, folder path, VM name, host, datastore)
 * and owns an EntryTableModel that shows the entries of one row. The caller sets mode, host
 * editability and editability, then loads rows through setRows or addRow. isCellEditable records
 * each checked row in selectedRow and fills the host or datastore combo from that row's lists.
 * EntryTableModel reads selectedRow the same way, so the combos from getComboBox hold the choices
 * of the row checked last.
 */
package app.user.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class MailboxPickerDialog extends SortableTableModel {
	
	/**
	 * Mode 1 requires a datastore on each entry. Mode 2 requires a row datastore and locks the VM
	 * name and host columns.
	 */
	private int mode;
	private boolean hostEditable = false;
	
	private static String[] columnKeys = { "",
	                                       "table.LocationModel_VMWareVADP.Datacenter",
  	                                     "table.LocationModel_VMWareVADP.FolderPath",
  	                                     "table.LocationModel_VMWareVADP.VMName",
  	                                     "table.LocationModel_VMWareVADP.Host",
  	                                     "table.LocationModel_VMWareVADP.Datastore" };
	
	private static final List columnClasses;

	static {
		columnClasses = new ArrayList(8);
		columnClasses.add(ImageIcon.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
	}
	
	private EntryTableModel entryModel = new EntryTableModel(this);

	private List rows = new ArrayList< LocationRow2 >(0);

	private boolean editable = false;
	
	private JComboBox hostCombo = new JComboBox();
	/**
	 * Package-private so EntryTableModel can refill it for the row in selectedRow.
	 */
	JComboBox datastoreCombo = new JComboBox();

	/**
	 * Row last passed to isCellEditable, or -1 before any check.
	 */
	int selectedRow = -1;

	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final void setHostEditable(boolean hostEditable) {
		this.hostEditable = hostEditable;
	}
	
	/**
	 * A row outside the table counts as invalid. In mode 1 the row is invalid as soon as one entry
	 * has a null or empty value, while a null or empty entry list passes. In mode 2 only a null or
	 * empty row datastore fails. Other modes accept every existing row.
	 */
	public final boolean isRowInvalid(int row) {
		boolean result = false;
		LocationRow2 l;
		if ( ( l = getRow(row) ) != null ) {
			if ( mode == 1 ) {
				// every entry needs a datastore
				if ( l.entries != null && !l.entries.isEmpty() ) {
					Iterator i = l.entries.iterator();
					for(; i.hasNext(); ) {
						Map.Entry entry = (Map.Entry)i.next();
						String datastore = (String)entry.getValue(); 
						if (datastore == null || datastore.length() == 0 ) {
							result = true;
							break;
						}
					}
				}
			} else {
				if (mode == 2) {
					if ( l.datastore == null || l.datastore.length() == 0 ) {
			  		result = true;
					}
				}
	  	}
		} else {
    	result = true;
  	}
		return result;
	}
  
	/**
	 * Only the host (4) and datastore (5) columns have combos. Any other column gets null, which
	 * isCellEditable uses to skip filling.
	 */
	public final JComboBox getComboBox(int column) {
		JComboBox result = null;
		switch (column) {
		case 4:
			result = hostCombo;
			break;
		case 5:
			result = datastoreCombo;
			break;
		}
		return result;
	}
	
	public final LocationRow2 getRow(int row) {
		if (row >= 0 && row < getRowCount()) {
		    return (LocationRow2)rows.get(row);
		}
		return null;		
	}
	
	public final SortableTableModel getEntryModel() {
		return entryModel;
	}
	/**
	 * A negative row clears the entry table with a fresh empty list. Any other row must exist,
	 * since getRow returns null past the end.
	 */
	public final void showEntries(int row) {
		if (row >= 0) {
			entryModel.setEntries(getRow(row).entries);
		} else {
			entryModel.setEntries(new ArrayList(0));
		}
	}
	public final void setHosts(List hosts, int row) {
		LocationRow2 l = getRow(row);
		l.hosts = hosts;
	}
	public final List getDatastores(int row) {
		LocationRow2 l = getRow(row);
		return l.datastores;
	}
	public final void setDatastores(List datastores, int row) {
		LocationRow2 l = getRow(row);
		l.datastores = datastores;
	}
	
	public final void clear() {
		rows.clear();
	}
	
	public final void addRow(LocationRow2 row) {
	
		rows.add(row);
	
		// The full data-changed event that follows repaints everything anyway.
		fireTableRowsInserted(rows.size()-1, rows.size()-1);
		fireTableDataChanged();
	
	}

	public final int getRowCount() {
		return rows.size();
	}

	public final Object getValueAt(int row, int column) {
		Object result;
		LocationRow2 aRow = (LocationRow2)rows.get(row);
		switch (column) {
	    case 0:
	    	result = aRow.icon;
	    	break;
	    case 1:
				result = aRow.datacenter;
				break;
	    case 2:
	    	result = aRow.folderPath;
	    	break;
	    case 3:
	    	result = aRow.vmName;
	    	break;
	    case 4:
				result = aRow.host;
				break;
	    case 5:
				result = aRow.datastore;
				break;
	    default:
	    	result = "Error :(";
		}
		return result;		
	}

	public final void setValueAt(Object value, int row, int column) {
		
		LocationRow2 aRow = (LocationRow2)rows.get(row);
		String values = (String)value;
		
	    switch (column) {
	    case 1:
				aRow.datacenter = values;
				break;
	    case 2:
	    	// a blank path becomes "\", a trailing backslash is dropped
	    	if ( values.trim().length()==0 ) {
	    		values = "\\";
	    	} else {
	    		// The length check keeps a lone backslash as typed. lastIndexOf finds the final
	    		// backslash, so a path such as dir\sub\ becomes dir\sub, and a path ending in two
	    		// backslashes loses only the last one.
	    		if ( values.endsWith("\\") && values.length()>1 ) {
	    			int end = values.lastIndexOf('\\');
	    			values = values.substring( 0, end );
	    		}
	    	}
	    	aRow.folderPath = values;
	    	break;
	    case 3:
	    	aRow.vmName = values;
	    	break;
	    case 4:
				aRow.host = values;
				break;
	    case 5:
				aRow.datastore = values;
				break;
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
	 * Also sets the entry model's flag, so both tables lock and unlock together.
	 */
	public final void setEditable(boolean editable) {
		this.editable = editable;
		entryModel.editable = editable;
	}

	/**
	 * Checks in this order: a disabled row, the editable flag, mode 2 locking columns 3 and 4,
	 * hostEditable for column 4, then the column range, so column 0 is never editable. selectedRow
	 * is set first even when the answer is false, and the row must exist. When column 4 or 5 may
	 * be edited, the matching combo is refilled with that row's hosts or datastores.
	 */
	public final boolean isCellEditable(int row, int column) {
		boolean result = true;
		selectedRow = row;
		if ( getRow(selectedRow).disabled ) {
			result = false;
		} else {
			result = editable;
			if (result) {
				if ( ( column==3 || column==4 ) && mode==2 ) {
					result = false;
				} else {
					if ( column==4 && !hostEditable ) {
						result = false;
					} else {
						if ( column <= 0 || column >= getColumnCount() ) {
							result = false;
						} else {
							JComboBox combo = getComboBox(column);
							if (combo != null) {
								List list = null;
								switch (column) {
								case 4:
									list = getRow(selectedRow).hosts;
									break;
								case 5:
									list = getDatastores(selectedRow);
									break;
								}
								fillCombo(combo, list);
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Empties the combo first so no choice from a previous row remains. A null list leaves it
	 * empty, and each item must be a String.
	 */
	static void fillCombo(JComboBox combo, List list) {
		if (combo != null) {
			combo.removeAllItems();
			if (list != null) {
				for (Iterator i = list.iterator(); i.hasNext(); ) {
					String txt = (String)i.next();
					combo.addItem(txt);
				}
			}
		}
	}
	
	public final Class getColumnClass(int column)
      {
            return (Class)columnClasses.get(column);
      }
	
	/**
	 * Keeps the given list itself. Going from 2 rows to 6 fires an insert of rows 2 to 5 before
	 * the full data-changed event.
	 */
	public final void setRows(ArrayList rows)
    {
		int currentSize = this.rows.size();
		this.rows = rows;
		int newSize = this.rows.size(); 
		if (currentSize < newSize) {
			fireTableRowsInserted(currentSize, newSize - 1);
		} 
		if (currentSize > newSize) {
			fireTableRowsDeleted(newSize, currentSize - 1);
		}  
 		fireTableDataChanged();

	}

	public final int getMode() {
		return mode;
	}
}
