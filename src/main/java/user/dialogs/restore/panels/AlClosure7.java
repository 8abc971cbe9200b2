package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlClosure7 implements ActionListener {
   private RestoreLocationPanel8 panel;

   AlClosure7(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Forwards the action to the panel's alternate-selection handler.
      this.panel.onAlternateSelected(e);
   }
}
