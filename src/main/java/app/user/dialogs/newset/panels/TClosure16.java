package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that only forwards the event to a handler on the page; it keeps no state.
 */
final class TClosure16 implements ActionListener {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure16(SelectItemsPanel parentPage) {
      this.page=parentPage;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      // The page reference is set once in the constructor and never changed.
      SelectItemsPanel.access$600(this.page, actionEvent);
   }

}
