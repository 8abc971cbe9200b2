/*
 * Input-method listener attached to the dialog's upper table; both callbacks have empty bodies, so
 * composed-text and caret events on that table trigger nothing.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class FirstTableInputMethodListener implements InputMethodListener
{
   private VmrOfflineDialog dialog;

   /**
     * Constructor
     */
   FirstTableInputMethodListener(final VmrOfflineDialog d)
   {
      dialog = d;
   }


   public final void caretPositionChanged( final InputMethodEvent e ) {}

   public final void inputMethodTextChanged( final InputMethodEvent e ) {}

}
