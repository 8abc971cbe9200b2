/*
 * Action listener bound to one panel; every action event it receives is passed with that panel to
 * the static access$700 method.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure21 implements ActionListener {
   private SleeperSelectItemsPanel outer;

   NClosure21(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      SleeperSelectItemsPanel.access$700(this.outer, event);
   }
}
