package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure6 implements ActionListener {
   private SelectDirFilesPanel2 outer;

   OClosure6(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Passes the action event unchanged to the owner through access$1500.
    */
   public final void actionPerformed(ActionEvent event) {
      SelectDirFilesPanel2.access$1500(this.outer, event);
   }
}
