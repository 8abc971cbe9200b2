/*
 * Key listener attached to the lower table; only key release is overridden, and its body is empty,
 * so keystrokes cause no action.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SecondTableKeyListener extends KeyAdapter
{
   private VmrOfflineDialog dialog;

   /**
     * Constructor
     */
   SecondTableKeyListener(final VmrOfflineDialog d)
   {
      super();
      dialog = d;
   }


   public final void keyReleased( final KeyEvent e ) {
   }

}
