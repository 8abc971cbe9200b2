/*
 * Watches a cell editor for VssLocationPanel: when editing stops it revalidates the destination
 * path, and a cancelled edit does nothing.
 */
package ds.user.dialogs.restore.vss;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class EClosure implements CellEditorListener {
   private VssLocationPanel panel;

   EClosure(VssLocationPanel p) {
      this.panel = p;
   }

   public final void editingStopped(ChangeEvent evt) {
      this.panel.validateDestPath();
   }

   public final void editingCanceled(ChangeEvent evt) {
   }
}
