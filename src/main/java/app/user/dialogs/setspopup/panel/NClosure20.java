/*
 * Action listener that forwards each action event, together with the panel it was built with, to
 * the panel's static access$600 method.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure20 implements ActionListener {
   private SleeperSelectItemsPanel outer;

   NClosure20(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      SleeperSelectItemsPanel.access$600(this.outer, event);
   }
}
