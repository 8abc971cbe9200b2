/*
 * Renders a table cell either as this combo box or as a new text field. When the cell is both
 * selected and focused, the combo box itself is returned with selection colours and the cell value
 * selected. Otherwise a new JTextField shows the value, in black for <Global> or blank and in blue
 * for anything else.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

    public final class ComboBoxCellRenderer extends JComboBox
        implements TableCellRenderer {

        public ComboBoxCellRenderer(String as[]) {
            super(as);
        }

        /**
         * Every path returns true, so callers enable the combo box; the fetched row is discarded.
         */
        private static boolean updateRowState(JTable jtable, int i) {
            if (!(jtable.getModel() instanceof BookRecord)) {
                return true;
            }
            RowAwareTableModel alertDataModel = (RowAwareTableModel) jtable.getModel();
            alertDataModel.getRow(i);
            return true;
        }

        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
                     
            ComboBoxCellRenderer combox = this;
            String s = (String) obj;
            // An empty string is treated the same as null, so "" later renders as <Global>.
            if (s != null && s.length() == 0) {
                s = null;
            }
            combox.setEnabled(updateRowState(jtable, row));
            if (isSelected && hasFocus) {
                setForeground(jtable.getSelectionForeground());
                super.setBackground(jtable.getSelectionBackground());
                setSelectedItem(obj);
                setEditable(updateRowState(jtable, row));
                setEnabled(updateRowState(jtable, row));
                return combox;
            }
      
            JTextField textfield;
            // Null, empty and the literal <Global> all display as <Global> in black.
            if (s == null || s.isEmpty() || s.equals("<Global>")) {
                textfield = new JTextField("<Global>");
                textfield.setForeground(VmReplicationDialog2.blackColor);
            } else {
                textfield = new JTextField(s);
                textfield.setForeground(VmReplicationDialog2.blueColor);
            }
            return textfield;
        }
    }
