/*
 * Mouse listener that hands each mouse-released event, together with its panel, to
 * RestoreLocationPanel8.access$500.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AlClosure11 extends MouseAdapter {
   private RestoreLocationPanel8 panel;

   AlClosure11(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void mouseReleased(MouseEvent e) {
      RestoreLocationPanel8.access$500(this.panel, e);
   }
}
