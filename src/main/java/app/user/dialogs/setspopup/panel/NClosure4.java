package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure4 extends FocusAdapter {
   private SleeperSelectItemsPanel outer;

   NClosure4(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   /**
    * Only focus gain goes to the owner, through access$1100; focus loss does nothing.
    */
   public final void focusGained(FocusEvent event) {
      SleeperSelectItemsPanel.access$1100(this.outer, event);
   }
}
