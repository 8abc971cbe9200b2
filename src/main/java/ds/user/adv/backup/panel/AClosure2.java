/*
 * Forwards each action event it receives, together with the panel it was built with, to
 * AdditionalOptionsPanel.access$100.
 */
package ds.user.adv.backup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure2 implements ActionListener {
   private AdditionalOptionsPanel panel;

   AClosure2(AdditionalOptionsPanel owner) {
      panel = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      AdditionalOptionsPanel.access$100(panel, event);
   }
}
