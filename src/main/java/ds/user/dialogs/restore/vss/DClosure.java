/*
 * Forwards each action event to VssSelectItemsPanel by calling access$000 with the panel it was
 * built with and the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DClosure implements ActionListener {
   private VssSelectItemsPanel panel;

   DClosure(VssSelectItemsPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent e) {
      VssSelectItemsPanel.access$000(this.panel, e);
   }
}
