/*
 * A table model behind the failover table with four columns: a row number, a record text field, an
 * order number and a level. Its rows are a list of UserRecord2 that setRows replaces as a whole.
 * Edits to columns 1 to 3 write into the record and store the edited cell in the owning panel's
 * focusIndex and pendingIndex. The column names are static and are rebuilt by each constructor.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class FailoverTableModel extends SortableTableModel
{
	private List rows = new ArrayList();
	/**
	 * Static, so each new instance clears and refills it, and all instances show the last
	 * constructor's names.
	 */
	private static final List columnNames = new ArrayList();
    /**
     * Preferred pixel widths for the four columns, in column order.
     */
    public static final int[] COLUMN_WIDTHS = {40, 260, 80, 130};
    private FailoverSettingsPanel owner;
    /**
     * Holds rows.size() as of the last setRows. Row reads are checked against this count, not
     * against the list.
     */
    private int rowCount = 0;
       
    private Class[] columnClasses = {
    		long.class,
        String.class, 
        JComboBox.class,
        long.class
    };

    public final UserRecord2 getRow(final int index) 
    {
    	// An index at or beyond rowCount returns null instead of throwing; a negative index still
    	// throws from the list.
    	if(index >= rowCount)
    		return null;
    	
        return (UserRecord2) rows.get(index);
    }
    
    @Override
    public final int getRowCount() {
        return rowCount;
    }
    
    @Override
    public final String getColumnName(final int columnIndex) 
    {
        if (columnIndex < getColumnCount()) {
            return (String) columnNames.get(columnIndex);
        }

        // A fallback header for an index beyond the list of names.
        return "Error :(";
    }

    @Override
    public final int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public final void setValueAt(final Object value, final int row, final int column) 
    {
        UserRecord2 rec = (UserRecord2) rows.get(row);
        // The cell position is stored on the panel before any value is parsed.
        owner.focusIndex = row;
        owner.pendingIndex = column;
        
        switch(column)
        {
        case 1: 
        	rec.street = (String) value;
        	break;
        	
        case 2: 
            // Marks the panel modified only when the parsed order number differs. A non-numeric value
            // throws NumberFormatException here before anything is stored.
            if (rec.orderNumber != Integer.parseInt((String) value)) {
                owner.setModified(true);
            }
            rec.orderNumber = Integer.parseInt((String) value);
            break;
            
        case 3:
        	try {
        		final String priority = (String) value; 
        		// A non-numeric level falls back to the panel's defaultDelay: "30" stores 30,
        		// while "abc" stores defaultDelay.
        		rec.level = Integer.parseInt(priority);
        	} catch(NumberFormatException ex) {
        		rec.level = owner.defaultDelay;
        	}
        	break;
        }    
    }

    @Override
    public final Object getValueAt(final int row, final int column) 
    {
        if (row > rowCount || column < 0 || column >= getColumnCount()) {
            return null;
        }
        
        UserRecord2 rec = (UserRecord2) rows.get(row);
        
        switch (column) 
        {
            case 0:
                // Column 0 is a 1-based position that is computed rather than stored, so row 0
                // shows 1.
                return row+1;
                
            case 1: 
            	return String.valueOf(rec.platform);
            
            case 2: 
            	return String.valueOf(rec.orderNumber);
            
            case 3:
                return String.valueOf(rec.level);            
        }
        
        return null;
    }

    public final void setRows(final ArrayList rws) {  
        // The old count is needed to fire the right range. Going from 5 rows to 3 fires a deletion
        // of rows 3 to 4; going from 3 to 5 fires an insertion of rows 3 to 4.
        int existingRowCount = rowCount;
        rowCount = rws.size();
        // The caller's list is kept by reference, not copied.
        rows = rws;

        if (rowCount < existingRowCount) {
            fireTableRowsDeleted(rowCount, existingRowCount - 1);
        }

        if (rowCount > existingRowCount) {
            fireTableRowsInserted(existingRowCount, rowCount - 1);
        }
        
        // A full data-changed event follows the range events in every case.
        fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
	@Override
    public final Class getColumnClass(final int column) {
        // A column past the four classes throws ArrayIndexOutOfBoundsException.
        return columnClasses[column];
    }
    
    @Override
    public final boolean isCellEditable(final int row, final int col)
    {
        UserRecord2 rec = (UserRecord2) rows.get(row);
        
        // Only columns 2 and 3 are editable.
        switch(col) 
        {
        	case 0:
        	case 1:    	
        		return false;
        	
        	case 2:
        	case 3:
        		return true;
        }
        
        return false;
    }
    
    public FailoverTableModel(final FailoverSettingsPanel panel)
    {
        owner = panel;
                    
        // Clearing the shared list first stops names from earlier instances from piling up as
        // duplicates.
        columnNames.clear();
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.number"));        
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.vms"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.priority"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.duration"));
    }    
}
