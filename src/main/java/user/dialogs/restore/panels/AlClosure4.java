/*
 * Action listener for the panel's combo cell editor. For the selected row it reads the number in
 * column 1 and the current value in column 4. When the new description differs from column 4, it
 * commits the edit and passes the row, the column-1 number and the description to access$1200.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlClosure4 implements ActionListener {
   private RestoreLocationPanel8 panel;

   AlClosure4(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      int row;
      if ((row = this.panel.locationTable.getSelectedRow()) >= 0 && this.panel.comboCellEditor.getCellEditorValue() != null) {
         String circleNumber = this.panel.locationTable.getValueAt(row, 1) == null ? null : this.panel.locationTable.getValueAt(row, 1).toString();
         String newDescription = this.panel.comboCellEditor.getCellEditorValue().toString();
         String oldCircleNumber = this.panel.locationTable.getValueAt(row, 4) == null ? null : this.panel.locationTable.getValueAt(row, 4).toString();
         // The update needs non-blank input, a column-1 value and an active edit; a
         // case-insensitive match with column 4 is ignored, and a null column 4 always counts as
         // changed.
         if (newDescription.trim().length() != 0 && !newDescription.trim().equalsIgnoreCase(oldCircleNumber) && circleNumber != null && this.panel.locationTable.isEditing()) {
            this.panel.commitEdits();
            RestoreLocationPanel8.access$1200(this.panel, row, circleNumber, newDescription);
         }

      }
   }
}
