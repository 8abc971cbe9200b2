/*
 * Backs a Swing table of LinuxLocationEntry rows with four columns: icon, source, destination and
 * restore-to path. Rows are added one at a time with addEntry or replaced as a whole with
 * setEntries, and both fire row events. setValueAt writes edits straight into the entry objects.
 * The column classes are a static list shared by every instance.
 */
package app.user.table;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public final class LinuxLocationTableModel extends SortableTableModel {
    private List entries = new ArrayList(0);

    private static String columnNames[] = { "", "table.LocationModel_Linux.Source", "table.LocationModel_Linux.Destination", "table.LocationModel_Linux.RestoreTo" };

    private static final List columnClasses;
    
    static
    {
      // Eight classes are listed, but with four column names only indexes 0 to 3 are reached
      // through getColumnCount; index 0 is the icon.
      columnClasses = new ArrayList(8);
      columnClasses.add( ImageIcon.class );
      columnClasses.add( String.class );
      columnClasses.add( String.class );
      columnClasses.add( String.class );
      columnClasses.add( String.class );
      columnClasses.add( String.class );
      columnClasses.add( String.class );
      columnClasses.add( String.class );
    }
    
    private boolean editable = true;
    private boolean sharePathEditable = false;

    public final LinuxLocationEntry getEntry(int row) {
        // Both negative rows and rows at or past the count return null.
        if (row < 0 || row >= getRowCount()) return null;

        return (LinuxLocationEntry) entries.get(row);
    }

    public final void clear() {
        entries.clear();
    }

    public final void addEntry(LinuxLocationEntry e) {
        entries.add(e);
        // Announces the single appended row at the last index, then a full data change.
        fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
        fireTableDataChanged();
    }

    public final int getRowCount() {
        return entries.size();
    }

    public final String getColumnName(int column) {
        if (column < getColumnCount()) {
            if (columnNames[column].length() > 0)
                return Messages.getString(columnNames[column]);
            else
                return " ";
        }
        return "Error :(";
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int column) {
        if (row < getRowCount() && column >= 0 && column < getColumnCount()) {

            LinuxLocationEntry e = (LinuxLocationEntry) entries.get(row);
            switch (column) {
            case 0:
                return e.icon;
            case 1:
                return e.source;
            case 2:
                return e.destination;
            case 3:
                return e.restoreTo;
            default:
                return "Error :(";
            }
        }
        return null;
    }

    public final void setValueAt(Object aValue, int row, int column) {
        // Only columns 2 and 3 are written. The value is cast to String, so it must be a String,
        // and column 3 also needs it non-null.
        LinuxLocationEntry e = (LinuxLocationEntry) entries.get(row);
        switch (column) {
        case 2:
            e.destination = (String) aValue;
            break;
        case 3:
            // Restore-to input follows the same rule as in FileLocationTableModel2: empty or blank
            // becomes a single backslash, and one trailing backslash is cut, so "/srv/data\"
            // becomes "/srv/data".
            if (aValue.toString().length() == 0) {
                e.restoreTo = "\\";
            } else {
                if (aValue.toString().charAt(aValue.toString().length() - 1) == '\\') {
                    e.restoreTo = ((String) aValue).substring(0, aValue.toString().length() - 1);
                } else {
                    e.restoreTo = (String) aValue;
                }
                if (e.restoreTo.trim().length() == 0) {
                    e.restoreTo = "\\";
                }
            }
            break;
        }
    }

    public final Class getColumnClass(int columnIndex) {
        // No range check: the index must be below the eight listed classes.
        return (Class) columnClasses.get(columnIndex);
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setSharePathEditable(boolean sharePathEditable) {
        this.sharePathEditable = sharePathEditable;
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Columns 2 and 3 follow editable, columns 0 and 1 are never editable, and column 4
        // follows sharePathEditable.
        if (columnIndex == 4)
            return this.sharePathEditable;
        else if (editable && columnIndex > 1)
            return true;
        else
            return false;
    }
    
    public final void setEntries( List set )
    {
       // Example: 2 old entries and 6 new fire rowsInserted(2, 5) before the full data change. The
       // given list is kept by reference, not copied.
       int oldCnt = entries.size();
       entries = set;
       int newCnt = entries.size();
       if(oldCnt < newCnt) fireTableRowsInserted(oldCnt, newCnt - 1);
       if(oldCnt > newCnt) fireTableRowsDeleted(newCnt, oldCnt - 1);
       fireTableDataChanged();
    }
}
