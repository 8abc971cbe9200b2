/*
 * Focus listener that passes each focus-gained event, with its owning panel, to the panel's static
 * access$100 method; focus loss keeps FocusAdapter's empty default.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure12 extends FocusAdapter {
   private SleeperSelectItemsPanel outer;

   NClosure12(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void focusGained(FocusEvent event) {
      SleeperSelectItemsPanel.access$100(this.outer, event);
   }
}
