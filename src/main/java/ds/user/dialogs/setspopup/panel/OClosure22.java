package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure22 implements ActionListener {
   private BufferOptionsPage outer;

   OClosure22(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$900.
    */
   public final void actionPerformed(ActionEvent event) {
      BufferOptionsPage.access$900(this.outer, event);
   }
}
