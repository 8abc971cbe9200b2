/*
 * Shows FileGeneration rows as a read-only table of name, stream size and last-modified date.
 * Names pass through NotificationHandler.unescape, sizes are formatted with a plain DecimalFormat
 * and parsed back into a Long, and dates are wrapped in DateCell. setRows swaps in a new list and
 * fires insert or delete events for the size difference, followed by a full data-changed event.
 * sortColumn only prints a message.
 */
package app.user.table;

import app.userapi.FileGeneration;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.util.DateCell;
import app.util.table.SortableTableModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

final public class ArchiveFileListTableModel extends SortableTableModel {
    private ArrayList rows = new ArrayList(0);    
    /**
     * Every key is looked up through Messages; none is left empty for a blank header.
     */
    private static String[] columnKeys = {
        "table.ArchiveFileListModel.ColumnName_Name",
        "table.ArchiveFileListModel.ColumnName_Size",
            "table.FileListModel.LastModified" };
    private Class[] columnClasses = {String.class, Long.class,String.class};

    public final FileGeneration getRow(int rowIndex) {
        if (rowIndex >= getRowCount()) return null;
        return (FileGeneration) rows.get(rowIndex);
    }

    @Override
    public final int getRowCount()  { return rows.size(); }

    @Override
    public final String getColumnName(int columnIndex) {
        if (columnIndex < getColumnCount())
            return Messages.getString(columnKeys[columnIndex]);
        else return "Error :(";
    }

    @Override
    public final int getColumnCount()  {    return columnKeys.length; }
    
    @Override
    public final void sortColumn(int c) {
    	try {
    		// Sorting does nothing beyond printing to standard output, so rows keep the order of
    		// the list given to setRows.
    		System.out.println("Sort funftion is obsolete");
    	} catch (Exception e) {
    		ExceptionHandler.handle( e );
    	}
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex > getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount() ) {
            return null;
        }
        FileGeneration fg = (FileGeneration) rows.get(rowIndex);
        DecimalFormat ndf = new DecimalFormat("#");   // no grouping
        switch (columnIndex) {
            case 0: return NotificationHandler.unescape(fg.name);
            // The "#" pattern yields digits only, so streamSize 1234567 becomes "1234567", which
            // the Long(String) constructor can parse. A grouped form such as "1,234,567" would
            // throw NumberFormatException.
            case 1: return new Long(ndf.format(fg.streamSize));
            // getTime is called on lastModified directly, so each row needs a non-null date.
            case 2: return new DateCell(fg.lastModified.getTime());
        }
        return "Error :(";
    }

    @Override
    public final Class getColumnClass(int c) {
        return  columnClasses[c];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex)  {
        // No cell in this view is editable.
        return false;
    }

    /**
     * For example, replacing 3 rows with 1 fires deleted(1, 2) and then the data-changed event.
     */
    public final void setRows(ArrayList rows) {
        int origSize = this.rows.size();
        this.rows = rows;
        int finalSize = rows.size();
        if ( origSize < finalSize ) {
            fireTableRowsInserted( origSize, finalSize - 1 );
        }
        if (origSize > finalSize) {
            fireTableRowsDeleted( finalSize, origSize - 1 );
        }
        fireTableDataChanged();
    }
}
