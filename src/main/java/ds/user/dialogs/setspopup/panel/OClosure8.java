package ds.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure8 implements ActionListener {
   private BufferOptionsPage outer;

   OClosure8(BufferOptionsPage owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$1700.
    */
   public final void actionPerformed(ActionEvent event) {
      BufferOptionsPage.access$1700(this.outer, event);
   }
}
