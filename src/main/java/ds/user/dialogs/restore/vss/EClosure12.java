/*
 * Routes each action event to the stored VssLocationPanel by calling access$1000 with the panel
 * and the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure12 implements ActionListener {
   private VssLocationPanel panel;

   EClosure12(VssLocationPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent evt) {
      VssLocationPanel.access$1000(this.panel, evt);
   }
}
