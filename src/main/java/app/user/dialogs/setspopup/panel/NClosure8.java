/*
 * Action listener bound to one panel; every action event it receives is passed with that panel to
 * the static access$1500 method.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure8 implements ActionListener {
   private SleeperSelectItemsPanel outer;

   NClosure8(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      SleeperSelectItemsPanel.access$1500(this.outer, event);
   }
}
