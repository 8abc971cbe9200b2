/*
 * Routes every action event to MigrateSharePanel.access$000 on the owner panel without reading the
 * event.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
   private MigrateSharePanel owner;

   ResetListener(MigrateSharePanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      MigrateSharePanel.access$000(this.owner);
   }
}
