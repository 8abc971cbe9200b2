package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Ancestor listener that reacts only when the component gains an ancestor; moves and removals are
 * ignored.
 */
final class TClosure11 implements AncestorListener {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure11(SelectItemsPanel parentPage) {
      this.page=parentPage;
   }

   @Override
   public final void ancestorMoved(AncestorEvent event) {
   }

   @Override
   public final void ancestorAdded(AncestorEvent event) {
      // Called each time an ancestor is added, so the handler may run more than once.
      SelectItemsPanel.access$100(this.page, event);
   }

   @Override
   public final void ancestorRemoved(AncestorEvent event) {
   }

}
