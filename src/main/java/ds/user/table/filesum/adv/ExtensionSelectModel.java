package ds.user.table.filesum.adv;

import app.userapi.ScheduleRecord4;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.awt.Color;
import java.util.Arrays;
import java.util.StringTokenizer;

/** Extension groups chosen by the user, each with a color.
 */
public final class ExtensionSelectModel extends SortableTableModel
{	
    /** The rows the user has entered */
    private java.util.ArrayList rows = new java.util.ArrayList(0);

    /** The column names */
    private static String columnNames[] =
        {
            "", //$NON-NLS-1$
            "table.filesum.adv.ExtensionSelectModel.Extensions", //$NON-NLS-1$
        };
    
    /**
     * Holds four classes for two columns; only the first two entries are used by index.
     */
    private Class columnClasses[] =
        {
            java.awt.Color.class,
            String.class,
            Long.class,
            Long.class,
        };

    /** The value at a given position */
    public final FileRow getRow(int rowNum)
    {
        // Returns null past the end; callers must check before using the row.
        if(rowNum >= getRowCount())
            return null;

        return (FileRow) rows.get(rowNum);
    }

    /** The number of rows */
    public final int getRowCount()
    {
        return rows.size();
    }

    /** Return the rows the user has entered */
    public final java.util.ArrayList getRows()
    {
        // Returns the live list, so changes made through it reach the table without an event.
        return rows;
    }

    /** Removes the rows whose row numbers map to the array */
    public final void removeRows(int rowNum[])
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

    /** Add a blank row to the end */
    public final void addRow()
    {
        FileRow newRow = new FileRow();
        newRow.file = new ScheduleRecord4();
        // The color is chosen before the row is added, so it is compared only against the existing
        // rows.
        newRow.color = pickColor(rows);
        rows.add(newRow);

        // fire changed event
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * Picks a color at least 21 away in some channel from every row's color; after 50 random
     * misses the last random color is returned unchecked.
     */
    public static Color pickColor(java.util.ArrayList v)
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
            if(isFarFromAll(baseColor[i], v))
                return(baseColor[i]);
        }

        // now try random colors
        Color candidate;

        for(int i=0; i < 50; i++)            
            if(isFarFromAll((candidate = new 
                Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255))), 
                v))
            {
                return candidate;
            }
            
        return new Color((int) (Math.random() * 255), 
            (int) (Math.random() * 255), (int) (Math.random() * 255));
    }
    
    private static boolean isFarFromAll(Color c, java.util.ArrayList v)
    {
        for(int i=0; i < v.size(); i++)
        {
            FileRow el = (FileRow) v.get(i);
            Color x = el.color;
                
            // Two colors clash only when all three channels differ by 20 or less.
            if( (Math.abs(x.getRed() - c.getRed()) <= 20) && (Math.abs(x.getGreen() -
                c.getGreen()) <= 20) && (Math.abs(x.getBlue() - c.getBlue()) <= 20) )
            {
                return false;
            }
        }
            
        return true;
    }
    
    /** The names of the columns */
    public final String getColumnName(int col)
    {
        if(col < getColumnCount())
        if(columnNames[col].length() > 0)
            return Messages.getString(columnNames[col]);
        else
            return " "; //$NON-NLS-1$

        return "Error :("; //$NON-NLS-1$
    }

    /** The number of columns */
    public final int getColumnCount()
    {
        return columnNames.length;
    }

    /** The value at a given position */
    public final Object getValueAt(int rowNum, int colNum)
    {
        // The check allows rowNum equal to the row count, which then throws from rows.get.
        if(!(rowNum <= getRowCount()) || !(colNum >= 0) || !(colNum < getColumnCount()))
            return null;
        
        FileRow row = (FileRow) rows.get(rowNum);

        switch(colNum)
        {
        case 0:
            return row.color;
        case 1:
            return row.file.email;
        default:
            return "Error :("; //$NON-NLS-1$
        }
    }

    /** The class of the column at a given position */
    public final Class getColumnClass(int col)
    {
        return columnClasses[col];
    }

    /** Editable */
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return true;
    }

    public final void setValueAt(Object val, int rowNum, int colNum)    
    {
        // Edits past the last row are dropped.
        if(rowNum >= getRowCount()) return;

        switch(colNum)
        {                    
        case 0:
        {
            if (val != null)
                getRow(rowNum).color = (Color) val;
            break;
        }

        case 1:
        {
            if (val != null)
            {
                ScheduleRecord4 f = getRow(rowNum).file;

                /* Truncate long extensions in the
                 * semicolon separated list
                 */
                String newVal = val.toString(); 
                StringBuffer sb = new StringBuffer(""); //$NON-NLS-1$

                // Empty segments such as ";;" produce no tokens, so no empty entries survive.
                for(StringTokenizer st = new StringTokenizer(newVal, ";"); st.hasMoreTokens(); ) //$NON-NLS-1$
                {
                    String next = st.nextToken().trim();
                    // Entries longer than 6 characters become their first 5 characters plus "~",
                    // for example "backup" stays and "archive" becomes "archi~".
                    if(next.length() > 6)
                        next = next.substring(0, 5) + "~"; //$NON-NLS-1$

                    // The separator goes only between non-empty parts; a blank-only entry trims to
                    // empty and adds nothing.
                    if(sb.length() > 0 && next.length() > 0)
                        sb.append(';');

                    sb.append(next);
                }

                f.email = sb.toString();
            }
            else
                getRow(rowNum).file.email = ""; //$NON-NLS-1$

            break;
        }
        default:
            break;
        }
    }
    
    /** Resets the rows */
    public final void setRows(java.util.ArrayList al)
    {
        int originalSize = rows.size();

        // The model keeps the caller's list itself, so outside changes reach the table without an
        // event.
        rows = al; // TODO should we clone these ?
        int newSize = al.size();

        // fire changed event
        if(originalSize < newSize)
            fireTableRowsInserted(originalSize, newSize - 1);
        if(originalSize > newSize)
            fireTableRowsDeleted(newSize, originalSize - 1);

        fireTableDataChanged();
    }
}
