/*
 * Input-method listener attached to the dialog's lower table; both callbacks have empty bodies, so
 * input-method events there trigger nothing.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class SecondTableInputMethodListener implements InputMethodListener
{
   private VmrOfflineDialog dialog;

   /**
     * Constructor
     */
   SecondTableInputMethodListener(final VmrOfflineDialog d)
   {
      dialog = d;
   }


   public final void caretPositionChanged( final InputMethodEvent e ) {}

   public final void inputMethodTextChanged( final InputMethodEvent e ) {}

}
