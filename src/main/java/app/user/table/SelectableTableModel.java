/*
 * Builds a checkbox table from quoted, comma-separated lines delivered in batches of NameRecord4
 * records. The first line ever loaded supplies the column headers and starting widths. Each later
 * line becomes a row, and its checked flag starts from the record's size field. Column 0 is the
 * checkbox, read from a parallel checked list, and column n shows parsed field n-1. load can be
 * called again with further batches until a record with an empty path ends the stream.
 */
package app.user.table;

import app.userapi.NameRecord4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class SelectableTableModel extends AbstractTableModel{

    /**
     * Each element is the String[] of parsed fields for one data row, at the same index as its
     * flag in checked.
     */
    private Vector rows;
    private int columnCount;
    private String[] columnNames;
    private int[] columnWidths;
    /**
     * One Boolean per data row, kept parallel to rows because load appends to both together.
     */
    private List checked;
    /**
     * Becomes true once the header line is consumed, so every later line is treated as data.
     */
    private boolean loaded = false;
    /**
     * Set when the headers and widths change and a structure event is still owed to listeners.
     */
    private boolean structureDirty = false;

    public SelectableTableModel(){
        rows = new Vector();
        checked = new ArrayList();
    }

    public final Class getColumnClass(int col){
        // A checkbox for column 0, text for other in-range columns, and Object for anything else.
        return ((col == 0) ? Boolean.class : ((col > 0 && col < getColumnCount()) ? String.class : Object.class));
    }

    public final String getColumnName(int col){ return ((col == 0) ? " " : columnNames[col]); }

    public final int getColumnCount() { return columnCount; }

    public final int getColumnWidth(int col){ return (columnWidths[col]); }

    public final int getRowCount() {    return rows.size();  }

    public final Object getValueAt(int row, int col){
        // Column 0 reads checked. Other columns read field col-1, falling back to the marker
        // string when that field is missing: a row with 2 fields asked for column 3 needs index 2
        // and gets the marker.
        return ((col == 0) ? checked.get(row) : ((row < rows.size() && rows.elementAt(row) != null && col-1 < ((String[])rows.elementAt(row)).length) ? ((String[])rows.elementAt(row))[col-1] : "{N/A}"));
    }


    /**
     * Only the checkbox column stores a value, and that value must be a Boolean.
     */
    public final void setValueAt(Object value, int row, int col){ if (col == 0) checked.set(row, (Boolean)value); }

    public final boolean isCellEditable(int row, int col) { return false; }


    /**
     * Being synchronized, calls from different threads run one at a time. Returns true when an
     * empty-path record ended the stream; records after it in the same batch are not read.
     */
    public final synchronized boolean load(String groupName, List rvals){

        boolean complete = false;
        for (Iterator iter = rvals.iterator(); iter.hasNext();){
            NameRecord4 r = (NameRecord4)iter.next();
            if (r.path.isEmpty()){
                complete = true;
                break;
            }
                if (!loaded){
                    //column names row
                    columnNames = parseLine(r.path);
                    // The first header is overwritten with a space, the caption of the checkbox
                    // column.
                    columnNames[0] = " ";
                    columnCount = columnNames.length;
                    //initialize widths array
                    columnWidths = new int[columnCount];
                    // Each header width starts at the header's length capped at 5, so a
                    // 9-character header starts at 5.
                    for (int i = 0; i < columnCount; i++) columnWidths[i] = Math.min(5,columnNames[i].length());
                    //fresh array
                    rows.clear();
                    loaded = true;
                    structureDirty = true;
                }else{
                    // A nonzero size means the row starts checked.
                    checked.add(Boolean.valueOf(r.size != 0));
                    // Widths grow only while structureDirty is set, that is, within the batch that
                    // read the header. Field i widens column i+1 up to 64, so a 100-character
                    // value gives 64.
                    String[] vals = parseLine(r.path);
                    //optimize the column widths (when still in "load")
                    if (structureDirty)
                        for (int i=0; i < vals.length; i++)
                            if (vals[i] != null && vals[i].length() > columnWidths[i+1] && columnWidths[i+1] < 64)
                                columnWidths[i+1] = Math.min(64,vals[i].length());
                    rows.addElement(vals);
                }
        }
        // The structure event fires before the data refresh, so views rebuild their columns first.
        if (structureDirty){
            structureDirty = false;
            fireTableStructureChanged();
        }//if table data changed only updated
        fireTableDataChanged();
        return (complete);
    }

    public final void setChecked(int row){
        // Rows past the end are ignored; a negative row is not checked here.
        if (row >= getRowCount()) return;
        checked.set(row, Boolean.TRUE);
    }

    public final void setUnchecked(int row){
        if (row >= getRowCount()) return;
        checked.set(row, Boolean.FALSE);
    }

    public final boolean isChecked(int row){
        if (row < 0 || row >= getRowCount())
            return (false);
        else
            return (((Boolean)checked.get(row)).booleanValue());
    }

    public final int getCheckedCount(){
        int count = 0;
        for(int i = 0; i < checked.size(); i++)
            if (((Boolean)checked.get(i)).booleanValue()) count++;
        return (count);
    }

    public final String getRowName(int row){
        // An out-of-range row gives an empty string.
        if (row < 0 || row >= getRowCount())
            return ("");
        else
            //first element in a row is it's name
            return (((String[])rows.elementAt(row))[0]);
    }

    /**
     * Drops the first and last characters (the outer quotes) and splits on the three-character
     * sequence quote-comma-quote, so "a","b" gives a and b. An empty last field is dropped: "a",""
     * gives only a. Quotes inside a field are not unescaped.
     */
    private static String[] parseLine(String s){

        List out = new ArrayList(0);

        s = s.substring(1, s.length()-1);
        int start = 0, end = 0;
        while (start < s.length() && (end = s.indexOf("\",\"", start)) >= 0){
            out.add(s.substring(start, end));
            start = end + 3; //get past ",", to avoid catching more than 1
        }
        //see if there's still something left...
        if (start < s.length())
            out.add(s.substring(start));

        return ((String[])out.toArray(new String[0]));
    }

}
