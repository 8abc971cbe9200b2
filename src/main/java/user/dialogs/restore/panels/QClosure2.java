/*
 * Action listener that acts only when a locationTable row is selected, the table is editing and
 * the credential editor's value differs from the row's column 2. It then stops cell editing,
 * reloads that row through loadRow, and sets the row's column 3 to a single backslash with a cell
 * update.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QClosure2 implements ActionListener
{
    private RestoreLocationPanel3 panel;

    QClosure2(RestoreLocationPanel3 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        int selectedRow;
        if ((selectedRow = panel.locationTable.getSelectedRow()) < 0) {
            return;
        }
        if (panel.credentialEditor.getCellEditorValue() == null) {
            return;
        }
        String s = panel.credentialEditor.getCellEditorValue().toString();
        String s1 = panel.locationTable.getValueAt(selectedRow, 2) == null ? null :
                panel.locationTable.getValueAt(selectedRow, 2).toString();
        // The editor text is trimmed but the stored text is not, so editor " Admin" against stored
        // admin counts as unchanged; blank input never resets.
        if (s.trim().length() != 0 && !s.trim().equalsIgnoreCase(s1))
        {
            if (!panel.locationTable.isEditing()) {
                return;
            }
            panel.stopCellEditing();
            panel.loadRow(selectedRow);
            if (selectedRow >= 0)
            {
                panel.tableModel.setValueAt("\\", selectedRow, 3);
                panel.tableModel.fireTableCellUpdated(selectedRow, 3);
            }
        }
    }
}
