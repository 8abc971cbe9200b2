package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class OClosure17 extends FocusAdapter {
   private SelectDirFilesPanel2 outer;

   OClosure17(SelectDirFilesPanel2 owner) {
      this.outer = owner;
   }

   /**
    * Focus gain and loss go to separate owner hooks, access$300 and access$400, so both are
    * needed.
    */
   public final void focusGained(FocusEvent event) {
      SelectDirFilesPanel2.access$300(this.outer, event);
   }

   public final void focusLost(FocusEvent event) {
      SelectDirFilesPanel2.access$400(this.outer, event);
   }
}
