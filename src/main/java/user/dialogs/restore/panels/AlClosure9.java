package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlClosure9 implements ActionListener {
   private RestoreLocationPanel8 panel;

   AlClosure9(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Forwards the action to the panel's handler.
      RestoreLocationPanel8.access$300(this.panel, e);
   }
}
