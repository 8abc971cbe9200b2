/*
 * Shows a list of VirtualAccessRow entries as a read-only seven-column table: the row color, the
 * age of the last storage update as given by AccDateRenderer.describeAge, the power-on and
 * power-off strings, and three storage sizes. Headers and classes come from two parallel static
 * lists filled once in the static initializer, and their order must match the switch in
 * getValueAt. setRows swaps in a whole new list and fires insert or delete events for the change
 * in size, then a full data-changed event.
 */
package ds.user.table.filesum.adv;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class VirtualAccessReportModel extends SortableTableModel
{	
    // The static lists describe the columns shown
	
    private static final List columnNames = new ArrayList(7);
    private static final List columnClasses = new ArrayList(7);

    // Add static columns
    static
	{
		// This empty key is not looked up; getColumnName returns a single space for it, which
		// heads the color column.
		columnNames.add(""); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.VirtualAccessReportModel.LastStorageUpdate"); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.VirtualAccessReportModel.PowerOn"); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.VirtualAccessReportModel.PowerOff"); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.VirtualAccessReportModel.ProvisionedStorage"); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.VirtualAccessReportModel.NotSharedStorage"); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.VirtualAccessReportModel.UsedStorage"); //$NON-NLS-1$
	
        // Describe the columns
        columnClasses.add(java.awt.Color.class);
		columnClasses.add(Date.class);
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		// Long.TYPE is the class of the primitive long. It is used for the three storage columns.
		columnClasses.add(Long.TYPE);
		columnClasses.add(Long.TYPE);
		columnClasses.add(Long.TYPE);
	}

    /** All rows this model contains */
    private List rows = new ArrayList(0);

    public VirtualAccessReportModel()
    {
        AccDateRenderer adr = new AccDateRenderer();
    }

    public final VirtualAccessRow getRow(int rowNum)
    {
        // An index at or above the row count gives null instead of an exception.
        if(rowNum >= getRowCount())
            return null;

        return (VirtualAccessRow) rows.get(rowNum);
    }

    /** The number of rows */
    public final int getRowCount()
    {
        return rows.size();
    }

    /** The names of the columns */
    public final String getColumnName(int col)
    {
        // The nested if has no braces, so the else goes with the inner test. A valid column with
        // an empty key returns a space, and only a column at or past the count falls through to
        // the error text.
        if(col < getColumnCount())
        if(((String) columnNames.get(col)).length() > 0)
            return Messages.getString((String) columnNames.get(col));
        else
            return " "; //$NON-NLS-1$

        return "Error :("; //$NON-NLS-1$
    }

    /** The number of columns */
    public final int getColumnCount()
    {
        return columnNames.size();
    }

    /** The value at a given position */
    public final Object getValueAt(final int rowNum, final int colNum)
    {
        if(!(rowNum <= getRowCount()) || !(colNum >= 0) || !(colNum < getColumnCount()))
            return null;
        
        VirtualAccessRow row = (VirtualAccessRow) rows.get(rowNum);

        switch(colNum)
        {
        case 0:
            return row.color;
		case 1:
            // This column holds whatever describeAge returns for the date, not the Date itself.
            return AccDateRenderer.describeAge(row.storage.lastStorageUpdate);
		case 2:
            return new String(row.storage.powerOn);
		case 3:
            return new String(row.storage.powerOff);
		case 4:
            // The long field is autoboxed to a Long.
            return row.storage.provisionedStorage;
		case 5:
            return row.storage.notSharedStorage;
		case 6:
            return row.storage.usedStorage;
        default:
            return "Error :("; //$NON-NLS-1$
        }
    }

    /** The class of the column at a given position */
    public final Class getColumnClass(int col)
    {
        return (Class) columnClasses.get(col);
    }

    /** No editable cells */
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /** Resets the rows */
    public final void setRows(List al)
    {
        int originalSize = rows.size();

        // The caller's list is kept as is, not copied. Later changes to it reach the table without
        // any event.
        rows = al;

        int newSize = rows.size();

        // fire changed event
        if(originalSize < newSize)
            fireTableRowsInserted(originalSize, newSize - 1);
        // For example, going from 5 rows to 2 deletes rows 2 to 4, and going from 2 rows to 5
        // inserts rows 2 to 4.
        if(originalSize > newSize)
            fireTableRowsDeleted(newSize, originalSize - 1);

        // This fires even when the sizes are equal, so rows whose contents changed are still
        // redrawn.
        fireTableDataChanged();
    }
}
