package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that only forwards focus-gained events to the page; focus loss is ignored.
 */
final class TClosure4 extends FocusAdapter {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure4(SelectItemsPanel parentPage) {
      
      super();
      this.page = parentPage;
   }

   @Override
   public final void focusGained(FocusEvent event) {
      // The page reference is set once in the constructor and never changed.
      SelectItemsPanel.access$1100(this.page, event);
   }

}
