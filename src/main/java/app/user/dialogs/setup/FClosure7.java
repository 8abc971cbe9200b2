/*
 * Forwards a button action to NocSettingsDialog by passing the dialog and the event to its static
 * access$600 method.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure7 implements ActionListener {

   private NocSettingsDialog dialog;

   FClosure7(NocSettingsDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      NocSettingsDialog.access$600(dialog,event);
   }
}
