package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure2 implements ActionListener {
   private SleeperSelectItemsPanel outer;

   NClosure2(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$900.
    */
   public final void actionPerformed(ActionEvent event) {
      SleeperSelectItemsPanel.access$900(this.outer, event);
   }
}
