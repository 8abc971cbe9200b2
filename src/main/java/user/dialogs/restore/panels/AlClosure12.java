/*
 * Key listener that hands each key-released event, together with its panel, to
 * RestoreLocationPanel8.access$600.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AlClosure12 extends KeyAdapter {
   private RestoreLocationPanel8 panel;

   AlClosure12(RestoreLocationPanel8 panel) {
      this.panel = panel;
   }

   @Override
   public final void keyReleased(KeyEvent e) {
      RestoreLocationPanel8.access$600(this.panel, e);
   }
}
