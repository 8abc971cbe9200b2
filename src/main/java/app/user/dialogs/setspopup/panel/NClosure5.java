package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NClosure5 implements ListSelectionListener {
   private SleeperSelectItemsPanel outer;

   NClosure5(SleeperSelectItemsPanel owner) {
      this.outer = owner;
   }

   /**
    * Fires for every list selection change, including adjusting events, and goes to access$1200.
    */
   public final void valueChanged(ListSelectionEvent event) {
      SleeperSelectItemsPanel.access$1200(this.outer, event);
   }
}
