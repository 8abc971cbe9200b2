package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure2 implements ActionListener {
   private BufferOptionsPage outer;

   OClosure2(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$1000.
    */
   public final void actionPerformed(ActionEvent event) {
      BufferOptionsPage.access$1000(this.outer, event);
   }
}
