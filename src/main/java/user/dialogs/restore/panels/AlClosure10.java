/*
 * Focus listener that hands each focus-gained event, together with its panel, to
 * RestoreLocationPanel8.access$400.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class AlClosure10 extends FocusAdapter {
   private RestoreLocationPanel8 panel;

   AlClosure10(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void focusGained(FocusEvent e) {
      RestoreLocationPanel8.access$400(this.panel, e);
   }
}
