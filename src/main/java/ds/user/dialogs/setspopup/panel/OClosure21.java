package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure21 implements ActionListener {
   private BufferOptionsPage outer;

   OClosure21(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$800.
    */
   public final void actionPerformed(ActionEvent event) {
      BufferOptionsPage.access$800(this.outer, event);
   }
}
