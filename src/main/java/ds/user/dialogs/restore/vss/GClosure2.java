/*
 * Routes each action event to the stored RestoreOptionsPanel by calling access$100 with the panel
 * and the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GClosure2 implements ActionListener {
   private RestoreOptionsPanel panel;

   GClosure2(RestoreOptionsPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent e) {
      RestoreOptionsPanel.access$100(this.panel, e);
   }
}
