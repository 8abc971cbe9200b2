/*
 * Holds TableEntry rows built from TableInfo records and shows each one as a status icon, an
 * editable ellipsis cell, the table name and its row count. Selection state lives in each entry's
 * status field as code 0, 1 or 2. It changes through select, deselect, setPartial or setValueAt on
 * column 0, and none of these fire table events. addTables appends to the list and never replaces
 * it.
 */
package app.user.table;

import ds.user.pictures.Icons;
import app.userapi.TableInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public final class TableSelectionModel extends AbstractTableModel{

    /**
     * TableEntry objects in display order; addTables is the only method that adds to it.
     */
    private List rows;

    public TableSelectionModel(){
        rows = new ArrayList(0);
    }

    private static String[]  columnNames = { " ", "Items", "Table Name", "Rows"  };

    /**
     * Counts entries whose status is above 0, so partially selected tables count as selected.
     */
    public final int getSelectedCount(){
        int count = 0;
        for (Iterator iter = rows.iterator(); iter.hasNext();){
            TableEntry r = (TableEntry)iter.next();
            if (r.status > 0) count++;
        }
        return (count);
    }

    /**
     * The icons are read from Icons once, when each model instance is created.
     */
    private ImageIcon          iconSelected = Icons.selected,
                               iconUnselected = Icons.unselected,
                               iconPartial = Icons.partiallySelected;

    public final Object getValueAt(int row, int col){
        if (row < getRowCount() && col >=0 && col < getColumnCount()){
            TableEntry r = (TableEntry)rows.get(row);
            switch (col){
                case 0:
                    // A status other than 0, 1 or 2 gives no icon.
                    if (r.status == 1)
                        return (iconSelected);
                    else if (r.status == 0)
                        return (iconUnselected);
                    else if (r.status == 2)
                        return (iconPartial);
                    else
                        return (null);
                case 1:
                    // Fixed text for column 1, the only column that isCellEditable allows.
                    return ("...");
                case 2:
                    return (r.tableName);
                case 3:
                    return (r.rowCount);
                default:
                    return ("Error!");
            }
        }else{
            return (null);
        }
    }

    /**
     * Only column 0 is written; the value must be an Integer status code, and no event is fired.
     */
    public final void setValueAt(Object value, int row, int col){

        if (col == 0){
            TableEntry r = (TableEntry)rows.get(row);
            r.status = ((Integer)value).intValue();
        }
    }

    public final TableEntry getRow(int index){
        // An index past the end yields null.
        if (index >= getRowCount()) return (null);
        return (TableEntry) rows.get(index);
    }

    public final int getRowCount(){ return rows.size(); }

    public final String getColumnName(int col){
        if (col < getColumnCount()){
            if (columnNames[col].length() > 0)
                return (columnNames[col]);
            else return (" ");
        }else{
            return ("Error!");
        }
    }

    public final int getColumnCount() { return columnNames.length; }

    private Class[] columnClasses = { ImageIcon.class, String.class, String.class, Long.class };

    public final Class getColumnClass(int col){
        return (columnClasses[col]);
    }

    public final boolean isCellEditable(int row, int col) {
        // Only column 1 is editable, so the status column changes only through code.
        return ((col == 1) ? true : false);
    }

    /**
     * Each TableInfo is copied into a new TableEntry, with its row count cast to int. Adding 4
     * records to 10 existing rows fires an insert for 10 to 13 and then a full refresh.
     */
    public final void addTables(List rvals){
        int oldLength = rows.size();
        for (Iterator iter = rvals.iterator(); iter.hasNext();){
            TableInfo r = (TableInfo)iter.next();
            rows.add(new TableEntry(r.name, (int)r.rowCount, r.selectionState));
        }
        int newLength = rows.size();
        if (oldLength < newLength) //added rows
            fireTableRowsInserted(oldLength, newLength - 1);
        if (oldLength > newLength) //removed rows
            fireTableRowsDeleted(newLength, oldLength - 1);
        fireTableDataChanged();
    }

    public final void select(int row){
        // An index at or past the end is ignored; the status change fires no event.
        if (row >= getRowCount())
            return;
        else
            ((TableEntry)rows.get(row)).status = 1;
    }

    public final void deselect(int row){
        if (row >= getRowCount())
            return;
        else
            ((TableEntry)rows.get(row)).status = 0;
    }

    public final void setPartial(int row){
        if (row >= getRowCount())
            return;
        else
            ((TableEntry)rows.get(row)).status = 2;
    }

    /**
     * -1 marks an out-of-range row and is distinct from the status codes 0 to 2.
     */
    public final int getStatus(int row){
        if (row < 0 || row >= getRowCount())
            return (-1);
        else
            return (((TableEntry)rows.get(row)).status);
    }
}
