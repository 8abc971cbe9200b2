/*
 * Read-only table model listing mail entries in three columns: reference, issued date and memo.
 * The row list is replaced as a whole through setRows, which tells listeners how the size changed.
 * Column headers are message keys that are looked up each time the table asks for a header.
 */
package app.user.dialogs.restore.vss.sharepoint;

import app.userapi.MailEntry;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

public final class SharePointTableModel extends SortableTableModel {
    private static String[] columnNames = {
        "dialogs.setup.table.Name", 
        "common.modified.date", 
        "common.modified.by"
    }; 

    private Class[] columnClasses = {
        String.class, 
        String.class, 
        String.class
    };

    private ArrayList rows = new ArrayList(0);
    
    /**
     * Get the row at this index
     *
     */
    public MailEntry getRow(int index) {
        // An index at or past the end yields null rather than an exception.
        if (index >= getRowCount()) return null;
        return (MailEntry)rows.get(index);
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        // A column whose key is empty gets a single space as its header, and an index past the
        // last column gets a fixed error text.
        if (columnIndex < getColumnCount()) {
            if (columnNames[columnIndex].length() > 0) {
                return Messages.getString(columnNames[columnIndex]);
            }
            return " ";
        }
        return "Error :(";
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount()) {
            return null;
        }
        MailEntry row = (MailEntry)rows.get(rowIndex);

        switch (columnIndex) {
            case 0 : return row.reference;
            // Column 1 wraps the issued time in a DateCell for display.
            case 1 : return new DateCell(row.issued.getTime());
            case 2 : return row.memo;
            default : return "Error";
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return this.columnClasses[columnIndex];
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /** 
     * Set the rows of the model.
     *
     */
    public void setRows(ArrayList rows) {
        int oldSize = this.rows.size();
        // The caller's list is kept by reference, not copied. For example, going from 5 rows to 3
        // fires rows deleted 3 to 4, then a full data change.
        this.rows = rows;
        int newSize = this.rows.size();

        if (oldSize < newSize) 
            this.fireTableRowsInserted(oldSize, newSize-1);

        if (oldSize > newSize)
            this.fireTableRowsDeleted(newSize, oldSize-1);
        
        this.fireTableDataChanged();
    }
}
