/*
 * Handles an action on VssLocationPanel's path editor for the selected row. When the edited text
 * is non-blank and differs from column 2, ignoring case and outer spaces, it stops editing and
 * looks the path up through access$300. A failed lookup clears columns 2 to 4 and refreshes the
 * truncate panel. So does a FAT file system when destType is 5, after a message is shown. A
 * successful lookup sets column 3 to a backslash and auto-fills the paths.
 */
package ds.user.dialogs.restore.vss;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import app.userapi.ComponentRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure7 implements ActionListener {
   private VssLocationPanel panel;

   EClosure7(VssLocationPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent e) {
      int row;
      if ((row = this.panel.pathTable.getSelectedRow()) < 0) {
         return;
      } else if (this.panel.pathEditor.getCellEditorValue() == null) {
         return;
      } else {
         String dest = this.panel.pathEditor.getCellEditorValue().toString();
         // Column 2 may be null; old then stays null, and equalsIgnoreCase(null) is false, so any
         // non-blank entry goes on to the lookup.
         String old = this.panel.pathTable.getValueAt(row, 2) == null?null:this.panel.pathTable.getValueAt(row, 2).toString();
         if (dest.trim().length() != 0 && !dest.trim().equalsIgnoreCase(old)) {
            if (!this.panel.pathTable.isEditing()) {
               return;
            } else {
               // The flag is held true only around stopCellEditing, marking the stop as one this
               // handler started.
               VssLocationPanel.access$100(this.panel, true);
               this.panel.stopCellEditing();
               VssLocationPanel.access$100(this.panel, false);
               ComponentRecord pth;
               if ((pth = VssLocationPanel.access$300(this.panel, dest, this.panel.tableModel.getEntry(row).type, true)) == null) {
                  this.panel.tableModel.setValueAt("", row, 2);
                  this.panel.tableModel.setValueAt("", row, 3);
                  this.panel.tableModel.setValueAt("", row, 4);
                  this.panel.tableModel.fireTableRowsUpdated(row, row);
                  this.panel.updateTruncatePanel();
               } else {
                  // For example, a lookup whose fileSystem is "FAT32" contains "FAT", so with
                  // destType 5 the row is cleared and the handler returns before autoFillPaths.
                  if (this.panel.restoreItem.destType == 5 && pth.fileSystem.indexOf("FAT") >= 0) {
                     Dialogs.showMessage(this.panel.parentDialog, Messages.getString("dialogs.restore.panel.SelectFilesLocation.NotSupportPermissions"));
                     this.panel.tableModel.setValueAt("", row, 2);
                     this.panel.tableModel.setValueAt("", row, 3);
                     this.panel.tableModel.setValueAt("", row, 4);
                     this.panel.tableModel.fireTableRowsUpdated(row, row);
                     this.panel.updateTruncatePanel();
                     return;
                  }

                  if (row >= 0) {
                     this.panel.tableModel.setValueAt("\\", row, 3);
                     this.panel.tableModel.fireTableCellUpdated(row, 3);
                  }

                  this.panel.autoFillPaths();
               }

            }
         }

      }
   }
}
