/*
 * Passes each item state change, selection and deselection alike, to RestoreOptionsPanel by
 * calling access$500 with the event.
 */
package ds.user.dialogs.restore.vss;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GClosure6 implements ItemListener {
   private RestoreOptionsPanel panel;

   GClosure6(RestoreOptionsPanel p) {
      this.panel = p;
   }

   public final void itemStateChanged(ItemEvent e) {
      RestoreOptionsPanel.access$500(this.panel, e);
   }
}
