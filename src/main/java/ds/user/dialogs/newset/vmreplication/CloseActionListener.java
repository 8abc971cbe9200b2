/*
 * Closes the offline dialog when its close button fires: it hides the dialog it was given, then
 * disposes it to release its window resources.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener
{
   private VmrOfflineDialog dialog;

   /**
     * Constructor
     */
   CloseActionListener(final VmrOfflineDialog d)
   {
      dialog = d;
   }

   public final void actionPerformed( final ActionEvent e ) {
      dialog.setVisible( false );
      dialog.dispose();
   }

}
