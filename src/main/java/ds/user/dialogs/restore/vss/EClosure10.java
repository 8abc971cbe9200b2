/*
 * Passes focus-gained events to VssLocationPanel through access$800; focus-lost falls to
 * FocusAdapter's empty default.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EClosure10 extends FocusAdapter {
   private VssLocationPanel panel;

   EClosure10(VssLocationPanel p) {
      this.panel = p;
   }

   public final void focusGained(FocusEvent evt) {
      VssLocationPanel.access$800(this.panel, evt);
   }
}
