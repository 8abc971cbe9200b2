package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure3 implements ActionListener {
   private SleeperSelectItemsPanel outer;

   NClosure3(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$1000.
    */
   public final void actionPerformed(ActionEvent event) {
      SleeperSelectItemsPanel.access$1000(this.outer, event);
   }
}
