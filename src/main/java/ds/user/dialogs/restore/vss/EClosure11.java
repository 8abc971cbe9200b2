/*
 * Routes each action event to the stored VssLocationPanel by calling access$900 with the panel and
 * the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure11 implements ActionListener {
   private VssLocationPanel panel;

   EClosure11(VssLocationPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent evt) {
      VssLocationPanel.access$900(this.panel, evt);
   }
}
