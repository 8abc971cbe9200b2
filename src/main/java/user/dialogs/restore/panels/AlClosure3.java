/*
 * Action listener for the panel's host cell editor. When a row is selected and the editor holds a
 * value, it compares the new host with column 2 of that row. If they differ, it commits the edit
 * and passes the row and new host to access$1000.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlClosure3 implements ActionListener {
   private RestoreLocationPanel8 panel;

   AlClosure3(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      int row;
      if ((row = this.panel.locationTable.getSelectedRow()) >= 0 && this.panel.hostCellEditor.getCellEditorValue() != null) {
         String newHost = this.panel.hostCellEditor.getCellEditorValue().toString();
         String oldHostValue = this.panel.locationTable.getValueAt(row, 2) == null ? null : this.panel.locationTable.getValueAt(row, 2).toString();
         // Blank input, a case-insensitive match of the current host ("srv1" over "SRV1"), or a
         // table that is not editing skips the update; a null old value always counts as
         // different.
         if (newHost.trim().length() != 0 && !newHost.trim().equalsIgnoreCase(oldHostValue) && this.panel.locationTable.isEditing()) {
            this.panel.commitEdits();
            RestoreLocationPanel8.access$1000(this.panel, row, newHost);
         }

      }
   }
}
