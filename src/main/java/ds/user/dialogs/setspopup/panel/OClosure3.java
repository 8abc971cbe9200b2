package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure3 implements ActionListener {
   private BufferOptionsPage outer;

   OClosure3(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$1100.
    */
   public final void actionPerformed(ActionEvent event) {
      BufferOptionsPage.access$1100(this.outer, event);
   }
}
