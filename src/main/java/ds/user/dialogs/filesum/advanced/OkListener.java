/*
 * Closes the given SelectExtTopDialog as accepted when OK fires, but only once
 * GuiUtils.validateInputs approves the dialog's inputs.
 */
package ds.user.dialogs.filesum.advanced;

import ds.util.GuiUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to the OK button of a <code>SelectExtTopDialog</code>
 */
final class OkListener implements ActionListener
{
   private SelectExtTopDialog dialog;

   OkListener(SelectExtTopDialog dialog)
   {
       this.dialog = dialog;
   }

   //-------------------------------------------------------------------------
   @Override
   public final void actionPerformed(ActionEvent e)
   {
       // If validation fails, nothing is done here: result keeps its value and the dialog stays
       // open so the user can correct the inputs.
       if(GuiUtils.validateInputs(dialog))
       {
          dialog.result = 1;
          dialog.setVisible (false);
          dialog.dispose ();
       }
   }
}
