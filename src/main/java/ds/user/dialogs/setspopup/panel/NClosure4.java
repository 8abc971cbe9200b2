package ds.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure4 extends FocusAdapter {
   private ReportCallback outer;

   NClosure4(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Only focus gain goes to the owner, through access$1100; focus loss does nothing.
    */
   public final void focusGained(FocusEvent event) {
      ReportCallback.access$1100(this.outer, event);
   }
}
