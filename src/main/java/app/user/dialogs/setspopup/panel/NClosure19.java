/*
 * Caret listener that forwards each caret update, together with its owning panel, to the panel's
 * static access$500 method for handling.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class NClosure19 implements CaretListener {
   private SleeperSelectItemsPanel outer;

   NClosure19(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void caretUpdate(CaretEvent event) {
      SleeperSelectItemsPanel.access$500(this.outer, event);
   }
}
