package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that forwards key releases to the page, after the key has taken effect.
 */
final class TClosure17 extends KeyAdapter {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private SelectItemsPanel page;

   TClosure17(SelectItemsPanel parentPage) {
      
      super();
      this.page=parentPage;
   }

   @Override
   public final void keyReleased(KeyEvent keyEvent) {
      // The page reference is set once in the constructor and never changed.
      SelectItemsPanel.access$700(this.page, keyEvent);
   }

}
