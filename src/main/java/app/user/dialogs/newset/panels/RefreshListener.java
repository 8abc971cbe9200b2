/*
 * Forwards each action event to MigrateSharePanel.access$000 on the owner panel; the event object
 * itself is not used.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
   private MigrateSharePanel owner;

   RefreshListener(MigrateSharePanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      MigrateSharePanel.access$000(this.owner);
   }
}
