/*
 * Passes every key release from its source, together with the event, to
 * MigrateSharePanel.access$200 on the owner panel.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyReleaseHandler extends KeyAdapter {
   private MigrateSharePanel owner;

   KeyReleaseHandler(MigrateSharePanel owner) {
      this.owner = owner;
   }

   @Override
   public final void keyReleased(KeyEvent event) {
      MigrateSharePanel.access$200(this.owner, event);
   }
}
