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

        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1,
                                                       int i, int j) {
            // Null clears the text; the truncation below is skipped.
            if (obj == null) {
                setText("");
                return this;
            }
            // Always measured against column 0's width, whichever column this cell is in.
            int l = jtable.getColumnModel().getColumn(0).getWidth();
            String s = (String) obj;
            int i1 = s.length();
            FontMetrics fontmetrics = getFontMetrics(getFont());
            int j1 = fontmetrics.charsWidth(s.toCharArray(), 0, i1);
            String s1 = "...";
            int k1 = fontmetrics.charsWidth(s1.toCharArray(), 0, s1.length());
            // Fits as is; otherwise leading characters are dropped and "..." is prepended.
            if (j1 < l) {
                setText(s);
            } else {
                // drop leading characters until the tail plus the ellipsis fits the column
                int l1;
                for (l1 = 1; l1 < i1; l1++) {
                    j1 = fontmetrics.charsWidth(s.toCharArray(), l1, i1 - l1);
                    // The ellipsis width counts twice as margin, e.g. column 100, "..." 12: the
                    // tail must be under 76 pixels.
                    if (j1 + k1 * 2 < l) {
                        break;
                    }
                }

                // If no tail fits even at one character, the full text is shown untruncated.
                if (l1 == i1) {
                    setText(s);
                } else {
                    setText(s1 + s.substring(l1));
                }
            }
            // Assumes the table model is a TableSorter wrapping a ReplicationTableModel; anything
            // else throws ClassCastException.
            TableSorter tablesorter = (TableSorter) jtable.getModel();
            ReplicationTableModel newSetTableModel = (ReplicationTableModel) tablesorter.getModel();
            BookRecord record = (BookRecord) newSetTableModel.getRow(i);
            
            setEnabled( true );
               
         
            return this; 
        }
    }
