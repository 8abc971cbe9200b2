/*
 * Action listener that forwards each action event, together with the panel it was built with, to
 * the panel's static access$1400 method.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure7 implements ActionListener {
   private SleeperSelectItemsPanel outer;

   NClosure7(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      SleeperSelectItemsPanel.access$1400(this.outer, event);
   }
}
