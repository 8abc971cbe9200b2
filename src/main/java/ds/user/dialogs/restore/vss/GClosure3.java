/*
 * Routes each action event to the stored RestoreOptionsPanel by calling access$200 with the panel
 * and the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GClosure3 implements ActionListener {
   private RestoreOptionsPanel panel;

   GClosure3(RestoreOptionsPanel p) {
      this.panel = p;
   }

   public final void actionPerformed(ActionEvent e) {
      RestoreOptionsPanel.access$200(this.panel, e);
   }
}
