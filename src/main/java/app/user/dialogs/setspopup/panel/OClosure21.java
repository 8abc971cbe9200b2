package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure21 implements ActionListener {
   private SelectDirFilesPanel2 outer;

   OClosure21(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$800.
    */
   public final void actionPerformed(ActionEvent event) {
      SelectDirFilesPanel2.access$800(this.outer, event);
   }
}
