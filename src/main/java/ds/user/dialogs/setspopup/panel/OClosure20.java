package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure20 implements ActionListener {
   private BufferOptionsPage outer;

   OClosure20(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$700.
    */
   public final void actionPerformed(ActionEvent event) {
      BufferOptionsPage.access$700(this.outer, event);
   }
}
