package ds.user.table.filesum.adv;

import app.userapi.ScheduleRecord4;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Access time rows, each drawn in its own color.
 */
public final class AccessSelectModel extends SortableTableModel
{	
    // The static lists describe the columns shown
	
    private static final List columnNames = new ArrayList(2);
    /**
     * Kept parallel to columnNames: entry i is the class of column i, so both lists must grow
     * together.
     */
    private static final List columnClasses = new ArrayList(2);
  
    // Add static columns
    static
	{
		// An empty key means no localized header; getColumnName shows a single space for it.
		columnNames.add(""); //$NON-NLS-1$
		columnNames.add("table.filesum.adv.AccessSelectModel.AccessTime"); //$NON-NLS-1$
		
        columnClasses.add(java.awt.Color.class);
        columnClasses.add(Date.class);
	}
   
    /** All the access rows */
    private List rows = new ArrayList(0);
    
    /**
     * Picks a color at least 21 away in some channel from every row's color; the list must hold
     * AccessReportRow items with non-null colors.
     */
    public static Color pickColor(List v)
    {
        Color baseColor[] =
            {
                Color.red,
                Color.green,
                Color.blue,
                Color.yellow,
                Color.cyan,
                Color.pink,
                Color.orange,
                Color.magenta,
                Color.gray
            };

        // first preference for standard colors
        for(int i=0; i < baseColor.length; i++)
        {
            // The fixed palette is tried in order, so the first rows always get red, green, blue
            // and so on.
            if(isFarFromAll(baseColor[i], v))
                return(baseColor[i]);
        }

        // now try random colors
        Color candidate;

        // After 50 random misses the method gives up and returns an unchecked random color, so a
        // too-close color is possible with many rows.
        for(int i=0; i < 50; i++)            
            if(isFarFromAll((candidate = new 
                Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255))), 
                v))
            {
                return candidate;
            }
            
        // Math.random() is below 1, so each channel here lies in 0 to 254, never 255.
        return new Color((int) (Math.random() * 255), 
            (int) (Math.random() * 255), (int) (Math.random() * 255));
    }
    
    private static boolean isFarFromAll(Color c, List v)
    {
        for(int i=0; i < v.size(); i++)
        {
            AccessReportRow el = (AccessReportRow) v.get(i);
            Color x = el.color;
                
            // Two colors clash only when all three channels differ by 20 or less; for example
            // (255,0,0) and (240,10,5) clash, while (255,0,0) and (230,0,0) do not.
            if( (Math.abs(x.getRed() - c.getRed()) <= 20) && (Math.abs(x.getGreen() -
                c.getGreen()) <= 20) && (Math.abs(x.getBlue() - c.getBlue()) <= 20) )
            {
                return false;
            }
        }
            
        return true;
    }
    /** Add a blank row to the end */
    public final void addRow()
    {
        // The new row gets an empty record so getValueAt can read its date without a null check.
        AccessReportRow newRow = new AccessReportRow();
        newRow.summary = new ScheduleRecord4();
        // The color is chosen before the row is added, so it is compared only against the existing
        // rows.
        newRow.color = pickColor(rows);
        rows.add(newRow);

        // fire changed event
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /** The class of the column at a given position */
    public final Class getColumnClass(int col)
    {
        // Throws for an index outside 0..1; there is no range check here.
        return (Class) columnClasses.get(col);
    }

    /** The number of columns */
    public final int getColumnCount()
    {
        return columnNames.size();
    }

    /** The names of the columns */
    public final String getColumnName(final int col)
    {
        // A negative index is not caught here and throws from the list.
        if(col < getColumnCount())
            if(((String) columnNames.get(col)).length() > 0)
                return Messages.getString((String) columnNames.get(col));
            else
                return " "; //$NON-NLS-1$

        return "Error :("; //$NON-NLS-1$
    }

   
    /** Return the rows the user has entered */
    public final List getRows()
    {
        return rows;
    }
    
    /**
     * Returns null past the end; callers must check before using the row.
     */
    public final AccessReportRow getRow(int rowNum)
    {
        if(rowNum >= getRowCount())
            return null;

        return (AccessReportRow) rows.get(rowNum);
    }
    
    /** The number of rows */
    public final int getRowCount()
    {
        return rows.size();
    }

    /** The value at a given position */
    public final Object getValueAt(int rowNum, int colNum)
    {
        // The check allows rowNum equal to the row count, which then throws from rows.get.
        if(!(rowNum <= getRowCount()) || !(colNum >= 0) || !(colNum < getColumnCount()))
            return null;
        
        AccessReportRow row = (AccessReportRow) rows.get(rowNum);

        switch(colNum)
        {
        case 0:
            return row.color;
        case 1:
            return row.summary.updatedDate;
        default:
            return "Error :("; //$NON-NLS-1$
        }
    }
    
    /** Editable */
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return true;
    }
    
    /** Removes the rows whose row numbers map to the array */
    public final void removeRows(int[] rowNum)
    {
        // Sorting mutates the caller's array. Removing from the highest index down keeps the lower
        // indices valid; going upward would shift later rows and delete the wrong ones.
        Arrays.sort(rowNum);
        // Delete the highest to lowest. Essential to get this
        // order right
        for(int i=rowNum.length-1; i >= 0; i--)
        {
            int j = rowNum[i];
            rows.remove(j);
            fireTableRowsDeleted(j, j);
        }
    }

    /** Resets the rows */
    public final void setRows(List v)
    {
        int originalSize = rows.size();

        // The model keeps the caller's list itself, so later changes to it show up in the table
        // without any event.
        rows = v; // TODO should we clone these ?
        int newSize = v.size();

        // fire changed event
        if(originalSize < newSize)
            fireTableRowsInserted(originalSize, newSize - 1);
        if(originalSize > newSize)
            fireTableRowsDeleted(newSize, originalSize - 1);

        // A full data-changed event follows the size events so rows that kept their index are
        // redrawn too.
        fireTableDataChanged();
    }

    public final void setValueAt(Object val, int rowNum, int colNum)    
    {
        switch(colNum)
        {                    
        // A null color is ignored so the row keeps its existing color.
        case 0:
        {
            if (val == null) 
                break;

            // getRow returns null past the end, so an out-of-range row index throws here.
            AccessReportRow er = getRow(rowNum);
            er.color = (Color) val;
            break;
        }

        case 1:
        {
            // A null value clears the date.
            if (val != null)
                getRow(rowNum).summary.updatedDate = (Date) val;
            else
                getRow(rowNum).summary.updatedDate = null;
            break;
        }

        default:
            break;
        }
    }    
}
