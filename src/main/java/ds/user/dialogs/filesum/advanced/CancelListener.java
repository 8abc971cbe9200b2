/*
 * Closes the given SelectExtTopDialog as cancelled when the button it is attached to fires: it
 * sets result to 0, then hides and disposes the dialog.
 */
package ds.user.dialogs.filesum.advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to a cancel button of a <code>SelectExtTopDialog</code>
 */
final class CancelListener implements ActionListener
{
   private SelectExtTopDialog dialog;

   CancelListener(SelectExtTopDialog dialog)
   {
       this.dialog = dialog;
   }

   //-------------------------------------------------------------------------
   @Override
   public final void actionPerformed(ActionEvent e)
   {
       // result is set before the dialog is hidden, so it already reads 0 when the modal dialog
       // stops showing.
       dialog.result = 0;
       dialog.setVisible (false);
       dialog.dispose ();
   }
}
