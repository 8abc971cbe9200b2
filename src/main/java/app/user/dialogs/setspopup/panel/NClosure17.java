package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener that hands every selection change, together with its owning panel, to
 * the panel's static access$300 method for handling.
 */
final class NClosure17 implements TreeSelectionListener {
   private SleeperSelectItemsPanel outer;

   NClosure17(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   public final void valueChanged(TreeSelectionEvent event) {
      SleeperSelectItemsPanel.access$300(this.outer, event);
   }
}
