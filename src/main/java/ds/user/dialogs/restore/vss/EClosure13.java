/*
 * Passes mouse-release events to VssLocationPanel through access$1100; all other mouse events keep
 * MouseAdapter's empty defaults.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EClosure13 extends MouseAdapter {
   private VssLocationPanel panel;

   EClosure13(VssLocationPanel p) {
      this.panel = p;
   }

   public final void mouseReleased(MouseEvent evt) {
      VssLocationPanel.access$1100(this.panel, evt);
   }
}
