package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class OClosure4 extends FocusAdapter {
   private SelectDirFilesPanel2 outer;

   OClosure4(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Focus gain goes to access$1200 and focus loss to access$1300, which are separate owner hooks.
    */
   public final void focusGained(FocusEvent event) {
      SelectDirFilesPanel2.access$1200(this.outer, event);
   }

   public final void focusLost(FocusEvent event) {
      SelectDirFilesPanel2.access$1300(this.outer, event);
   }
}
