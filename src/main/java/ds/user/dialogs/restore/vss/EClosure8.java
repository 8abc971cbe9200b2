/*
 * Routes each action event to the stored VssLocationPanel by calling access$600 with the panel and
 * the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure8 implements ActionListener {
   private VssLocationPanel panel;

   EClosure8(VssLocationPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent e) {
      VssLocationPanel.access$600(this.panel, e);
   }
}
