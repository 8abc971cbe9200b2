/*
 * Cell editor listener for a RestoreLocationPanel8: each stopped edit calls the panel's
 * normalizeSelectedPath, while cancelled edits do nothing.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class AlClosure implements CellEditorListener {
   private RestoreLocationPanel8 panel;

   AlClosure(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void editingCanceled(ChangeEvent e) {
   }

   @Override
   public final void editingStopped(ChangeEvent e) {
      this.panel.normalizeSelectedPath();
   }
}
