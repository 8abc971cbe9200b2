/*
 * A text-field cell renderer that fits the cell's string into the width of column 3. When the
 * string is too wide it drops characters from the start and prefixes "...". Widths are measured
 * with the field's current font metrics.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import app.userapi.UserRecord2;
import ds.util.table.allsorter.TableSorter;

public final class TruncatedTextRenderer extends JTextField implements TableCellRenderer {
    
	public TruncatedTextRenderer(FailoverSettingsPanel failoverSettingsPanel, String plainText) 
	{
		super(plainText);		
	}
	
    @Override
    public final Component getTableCellRendererComponent(final JTable   table, 
                                                         final Object   value,
                                                         final boolean  isSelected, 
                                                         final boolean  isFocused, 
                                                         final int      row, 
                                                         final int      column) 
    {
        boolean enabled = true;
        
        // A null value renders as empty text.
        if(value == null) {
            setText("");
            return this;
        }

        // Set the text to a truncated form if required
        final int      cwidth = table.getColumnModel().getColumn(3).getWidth();
        final String   cvalue = (String) value;
        final int      cvlen  = cvalue.length();
        final FontMetrics f = getFontMetrics(getFont());
        final int      swidth = f.charsWidth(((String) value).toCharArray(), 0, cvlen);
        final String   prefix = "...";
        final int      pwidth = f.charsWidth(prefix.toCharArray(),  0, prefix.length());
        
        // A string narrower than the column is shown whole.
        if (swidth < cwidth) {
            setText(cvalue);
        } else {
            int cut = 1;
            // Drops one leading character at a time until the remainder, plus twice the prefix
            // width, fits. For example, with a 12px prefix and a 100px column it stops once the
            // remainder is under 76px.
            while (cut < cvlen && 2*pwidth + f.charsWidth(cvalue.toCharArray(), cut, cvlen-cut) >= cwidth) {
                cut++;
            }
            // If no remainder fits even at one character, the full string is shown untruncated.
            if (cut == cvlen) {
                setText(cvalue);
            } else {
                setText(prefix + cvalue.substring(cut));
            }
        }
        
        // The casts require a TableSorter wrapping a FailoverTableModel, or they throw
        // ClassCastException. The row is used without conversion.
        final TableSorter sorter = (TableSorter)table.getModel();
        final FailoverTableModel model = (FailoverTableModel) sorter.getModel();
        final UserRecord2 rec = model.getRow(row);           
        setEnabled(enabled);

        return this;
    }
}
