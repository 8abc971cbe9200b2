package app.user.dialogs.setspopup.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OClosure19 extends KeyAdapter {
   private SelectDirFilesPanel2 outer;

   OClosure19(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Acts on key release only, after the text has changed, and forwards it to access$600.
    */
   public final void keyReleased(KeyEvent event) {
      SelectDirFilesPanel2.access$600(this.outer, event);
   }
}
