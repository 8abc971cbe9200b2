package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener that forwards every selection change, including intermediate adjusting
 * events.
 */
final class TClosure3 implements ListSelectionListener {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure3(SelectItemsPanel parentPage) {
      
      this.page=parentPage;
   }

   @Override
   public final void valueChanged(ListSelectionEvent listSelectionEvent) {
      // The page reference is set once in the constructor and never changed.
      SelectItemsPanel.access$1000(this.page, listSelectionEvent);
   }

}
