/*
 * Action listener that acts only when a row is selected, the table is editing and the credential
 * editor's value differs from the row's column 2. It then stops the edit, sets column 3 to a
 * single backslash, fires a cell update and refreshes the panel's selection.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure5 implements ActionListener
{
    private RestoreLocationPanel2 panel;

    OClosure5(RestoreLocationPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        int selectedRow;
        if ((selectedRow = panel.table.getSelectedRow()) < 0) {
            return;
        }
        if (panel.credentialEditor.getCellEditorValue() == null) {
            return;
        }
        String s = panel.credentialEditor.getCellEditorValue().toString();
        String s1 = panel.table.getValueAt(selectedRow, 2) == null ? null :
                panel.table.getValueAt(selectedRow, 2).toString();
        // The editor text is trimmed but the stored text is not, so editor " Admin" against stored
        // admin counts as unchanged; blank input never resets.
        if (s.trim().length() != 0 && !s.trim().equalsIgnoreCase(s1))
        {
            if (!panel.table.isEditing()) {
                return;
            }
            panel.stopEditing();
            if (selectedRow >= 0)
            {
                panel.tableModel.setValueAt("\\", selectedRow, 3);
                panel.tableModel.fireTableCellUpdated(selectedRow, 3);
            }
            panel.refreshSelection();
        }
    }
}
