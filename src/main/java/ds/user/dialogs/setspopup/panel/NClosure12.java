package ds.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure12 extends FocusAdapter {
   private ReportCallback outer;

   NClosure12(ReportCallback owner) {
      this.outer = owner;
   }

   /**
    * Passes every focus gain on to the owner through access$100; focus loss keeps the adapter's
    * no-op.
    */
   public final void focusGained(FocusEvent event) {
      ReportCallback.access$100(this.outer, event);
   }
}
