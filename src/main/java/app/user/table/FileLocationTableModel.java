/*
 * Backs a three-column table of FileLocation rows: an icon column, the scheme of each row's source
 * endpoint, and an editable destination string. Rows are appended one at a time through addRow,
 * which notifies listeners. Column headers come from localized message keys.
 */
package app.user.table;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class FileLocationTableModel extends SortableTableModel{

    /**
     * Holds FileLocation objects; a row's index in this list is its row index in the table.
     */
    private ArrayList rows;

    public FileLocationTableModel(){
        rows = new ArrayList(0);
    }

    /**
     * An empty key marks the icon column, which getColumnName shows as a single space instead of
     * looking up a message.
     */
    private static String[] columnKeys = {  "",
                                            "table.FileLocationModel.Source",
                                            "table.FileLocationModel.Destination"  };

    public final FileLocation getRow(int index){
        // An index past the end yields null; a negative index is not checked here and goes
        // straight to the list.
        if (index >= getRowCount()) return (null);
        return (FileLocation) rows.get(index);
    }

    /**
     * Empties the list without firing any table event.
     */
    public final void clear() { rows.clear(); }

    public final void addRow(FileLocation r){
        rows.add(r);
        // Fires an insert for the new last index, then a full data-changed event.
        fireTableRowsInserted(rows.size()-1, rows.size()-1);
        fireTableDataChanged();
    }

    public final int getRowCount() { return rows.size(); }

    public final String getColumnName(int col){
        if (col < getColumnCount()){
            if (columnKeys[col].length() > 0)
                return (Messages.getString(columnKeys[col]));
            else return (" ");
        }else{
            return ("Error :(");
        }
    }

    public final int getColumnCount() { return columnKeys.length; }

    public final Object getValueAt(int row, int col){
        // A cell outside the row or column range returns null instead of throwing.
        if (row < getRowCount() && col >=0 && col < getColumnCount()){
            FileLocation r = (FileLocation)rows.get(row);
            switch (col){
                case 0:
                    return (Icons.fileLocation); //icon
                case 1:
                    return (r.source.scheme);
                case 2:
                    return (r.destination);
                default:
                    return ("Error :(");
            }
        }else{
            return (null);
        }
    }

    public final void setValueAt(Object value, int row, int col){
        FileLocation r = (FileLocation)rows.get(row);
        switch (col){
            // Only the destination column is written back, matching the columns that
            // isCellEditable allows; other columns are ignored.
            case 2:
                r.destination = (String)value;
                break;
        }
    }

    private Class[] columnClasses = { ImageIcon.class, String.class, String.class };

    public final Class getColumnClass(int col){
        return (columnClasses[col]);
    }

    private boolean editable = true;
    public final void lockEditing(boolean lock){ editable = false; }

    public final boolean isCellEditable(int row, int col) {
        // Columns 0 and 1 are never editable; column 2 is editable only while editable is true.
        return ((editable && col > 1) ? true : false);
    }

}
