/*
 * Handles an action from the options table's cell editor. A value that is new for the selected row
 * is looked up as a ComponentRecord, and the row is then either filled from that record or
 * cleared.
 */
package user.dialogs.restore.panels;

import app.userapi.ComponentRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AhClosure5 implements ActionListener
{
    private OptionsFlagProvider panel;

    AhClosure5(OptionsFlagProvider panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        int row;
        // Each of these guards returns without changing the table: no selected row, a null editor
        // value, a blank value, a trimmed value equal to column 2 ignoring case, or a table that
        // is not editing.
        if((row = panel.table.getSelectedRow()) < 0) 
            return;
        if(panel.cellEditor.getCellEditorValue() == null)
            return;
        String val = panel.cellEditor.getCellEditorValue().toString();
        String currentValue = panel.table.getValueAt(row, 2) == null ? null : panel.table.getValueAt(row, 2).toString();
        if(val.trim().length() == 0) 
            return;
        if(val.trim().equalsIgnoreCase(currentValue)) 
            return;
        if(panel.table.isEditing() == false) 
        {
            return;
        } 
        else 
        {
            OptionsFlagProvider.access$100(panel, true);
            panel.reloadRows();
            OptionsFlagProvider.access$100(panel, false);
            ComponentRecord dumpentry;
            // When no record matches, columns 2 to 4 are set to empty strings, the row is
            // repainted, and resetRow runs before the method returns.
            if((dumpentry = OptionsFlagProvider.access$300(panel, val, panel.tableModel.getEntry(row).type, true)) == null)
            {
                panel.tableModel.setValueAt("", row, 2);
                panel.tableModel.setValueAt("", row, 3);
                panel.tableModel.setValueAt("", row, 4);
                panel.tableModel.fireTableRowsUpdated(row, row);
                panel.resetRow();
				return;
            }
            panel.applyEntry(row, dumpentry);
            if(row >= 0)
            {
                // When a record matches, applyEntry fills the row, then column 3 is set to a
                // single backslash and that cell is repainted.
                panel.tableModel.setValueAt("\\", row, 3);
                panel.tableModel.fireTableCellUpdated(row, 3);
            }
            panel.updateButtons();
        }
    }
}
