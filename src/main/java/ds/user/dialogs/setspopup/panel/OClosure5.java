package ds.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class OClosure5 implements ListSelectionListener {
   private BufferOptionsPage outer;

   OClosure5(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Fires for every list selection change, including adjusting events, and goes to the owner
    * through access$1400.
    */
   public final void valueChanged(ListSelectionEvent event) {
      BufferOptionsPage.access$1400(this.outer, event);
   }
}
