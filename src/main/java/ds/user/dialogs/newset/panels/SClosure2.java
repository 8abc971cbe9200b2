package ds.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that passes each key release on to the page, which owns the handling logic.
 */
final class SClosure2 extends KeyAdapter {
   
   /**
    * Keep a reference to the containing object. This is required since this
    * class is not an inner class.
    */
   private ExtraPage page;

   SClosure2(ExtraPage extraPage) {
      
      super();
      this.page=extraPage;
   }

   @Override
   public final void keyReleased(KeyEvent keyEvent) {
      // Only releases are forwarded, so the handler sees the field after the key has changed it.
      ExtraPage.access$100(this.page, keyEvent);
   }

}
