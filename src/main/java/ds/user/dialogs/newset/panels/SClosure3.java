package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that only forwards the event to a handler on the page; it keeps no state.
 */
final class SClosure3 implements ActionListener {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private ExtraPage page;

   SClosure3(ExtraPage extraPage) {
      this.page=extraPage;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      // The page reference is set once in the constructor and never changed.
      ExtraPage.access$200(this.page, actionEvent);
   }

}
