/*
 * Draws a table cell of names, showing the combo box itself only for the focused selected cell and
 * a plain text field everywhere else.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public final class NameCellRenderer
extends JComboBox
implements TableCellRenderer {
    public NameCellRenderer(String[] arrstring) {
        super(arrstring);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value stays null; an empty string is shown as "<Global>" and the "##NULL##"
        // marker is shown as blank, so an empty value and the marker look different in the table.
        String string;
        string = (String)value;
        if (string != null) {
            if (string.length() == 0) {
                string = "<Global>";
            } else if (string.equals("##NULL##")) {
                string = "";
            }
        }
        // the model is asked about the row, but the renderer stays enabled either way
        if (jTable.getModel() instanceof BookRecord) {
            ((ReplicationModel)jTable.getModel()).getLocation(row);
        }
        this.setEnabled(true);
        if (isSelected && hasFocus) {
            this.setForeground(VmReplicationDialog2.blueColor);
            this.setBackground(VmReplicationDialog2.blueColor);
            this.setSelectedItem(string);
            return this;
        }
        // A new text field is made on each call for every cell that is not both selected and
        // focused.
        return new JTextField(string);
    }
}
