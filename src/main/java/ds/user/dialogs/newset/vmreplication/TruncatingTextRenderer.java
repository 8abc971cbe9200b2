/*
 * Reuses this text field to render cells. When text is too wide for the first column, it keeps the
 * longest fitting tail and puts an ellipsis in front of it.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;
import ds.util.table.allsorter.TableSorter;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

    public final class TruncatingTextRenderer extends JTextField
        implements TableCellRenderer {
   
        public TruncatingTextRenderer(VmReplicationDialog2 panel, String s) {
            super(s);
        }

        public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // A null value shows as blank and returns before the width and model work.
            if (value == null) {
                setText("");
                return this;
            }
            // Width is taken from column 0, whichever column is being drawn.
            int columnWidth = jtable.getColumnModel().getColumn(0).getWidth();
            String text = (String) value;
            int length = text.length();
            FontMetrics fontmetrics = getFontMetrics(getFont());
            int textWidth = fontmetrics.charsWidth(text.toCharArray(), 0, length);
            String ellipsis = "...";
            int ellipsisWidth = fontmetrics.charsWidth(ellipsis.toCharArray(), 0, ellipsis.length());
            if (textWidth < columnWidth) {
                setText(text);
            } else {
                // drop leading characters until the tail plus the ellipsis fits the column
                int start;
                for (start = 1; start < length; start++) {
                    textWidth = fontmetrics.charsWidth(text.toCharArray(), start, length - start);
                    // Twice the ellipsis width is reserved. For example, with a column of 120, an
                    // ellipsis of 12 and a tail of 95, 95 + 24 < 120, so text from that start
                    // index is kept.
                    if (textWidth + ellipsisWidth * 2 < columnWidth) {
                        break;
                    }
                }

                // Reaching length means no suffix fitted, so the text is set uncut. A
                // one-character value also ends here, because the loop starts at 1.
                if (start == length) {
                    setText(text);
                } else {
                    setText(ellipsis + text.substring(start));
                }
            }
            // Expects the table model to be a TableSorter over a ReplicationTableModel; the
            // fetched record is not used, and the field is enabled afterwards.
            TableSorter tablesorter = (TableSorter) jtable.getModel();
            ReplicationTableModel newSetTableModel = (ReplicationTableModel) tablesorter.getModel();
            BookRecord record = (BookRecord) newSetTableModel.getRow(row);
            
            setEnabled( true );
               
         
            return this; 
        }
    }
