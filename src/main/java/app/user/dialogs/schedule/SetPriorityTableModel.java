/*
 * Table model that lists schedules in two read-only columns, a priority number and the name.
 * setRows copies the list into an array, sorts it and fires a data-changed event; getRow and
 * indexOfRow map between sorted row positions and Schedule objects.
 */
package app.user.dialogs.schedule;

import app.userapi.Schedule;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.locale.CollatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Rows stay sorted by priority ascending, then by title ignoring case.
 */
public final class SetPriorityTableModel extends SortableTableModel  {

	private Schedule[] rows;
	/**
	 * These are message keys, resolved when a header is asked for; an empty key gives a
	 * single-space header.
	 */
	private static String[] columnNames={"table.setBackupSetPri.col.number","dialogs.schedule.SetProrityTableModel.Name"};

	public final int getRowCount() {
		if (rows==null) return 0;
		return rows.length;
	}

    public final String getColumnName(int column) {
    	// A column index at or past the column count gives an empty header instead of throwing.
    	if (column<getColumnCount()) {
    		if (columnNames[column].length()>0)
    			return Messages.getString(columnNames[column]);	
    		else return " ";
    	}
    	return "";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int col) { 
    	if (getRowCount()==0) return null;
        // Out-of-range rows or columns yield null instead of an exception.
        if (row>=getRowCount() || col>=columnNames.length) return null;
        Schedule rec=rows[row];
        // priority counts from zero, so it is shown counting from one; priority 0 appears as 1.
        if (col==0) 
        	return new Long(rec.priority+1);
        return "  "+rec.name;    
    }
    
	public final void setRows(ArrayList reqScheds) {		
    	rows=new Schedule[reqScheds.size()];
    	for (int i=0;i<reqScheds.size();i++)
    		rows[i]=(Schedule)reqScheds.get(i);
    	sortRows();			
		fireTableDataChanged();
    }
	
	public final void sortRows() {		
		// Ties on priority fall back to a case-insensitive collator compare of names. sortRows
		// fires no table event itself; setRows fires one after calling it.
		Arrays.sort(rows,new Comparator() {
			public final int compare(Object o1, Object o2) {
				Schedule rec1=(Schedule)o1;
				Schedule rec2=(Schedule)o2;
				if (rec1.priority>rec2.priority) return 1;		
					else if (rec1.priority==rec2.priority) return CollatorUtils.compareValuesIgnoreCase(rec1.name,rec2.name);					
						else return -1;				
			}
		});
	} 

	public final Class getColumnClass(int column) {    	
        if (column==0)
        	return Long.class;
        return String.class;
    }

    public final boolean isCellEditable(int r, int c) {
    	return false;
    }

    /**
     * Positions are in sorted order and are not range-checked.
     */
    public final Schedule getRow(int row) {
        return rows[row];
    }
    
    /**
     * Matching is by identity, so only the very instance held in rows is found, and -1 is returned
     * for any other object.
     */
    public final int indexOfRow(Schedule rec) {
    	for (int i=0;i<rows.length;i++)
			if (rows[i]==rec) return i;
    	return -1; 
    }    
}
