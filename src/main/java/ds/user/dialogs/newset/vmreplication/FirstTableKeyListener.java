/*
 * Key listener attached to the upper table; only key release is overridden, and its body is empty,
 * so keystrokes cause no action.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FirstTableKeyListener extends KeyAdapter
{
   private VmrOfflineDialog dialog;

   /**
     * Constructor
     */
   FirstTableKeyListener(final VmrOfflineDialog d)
   {
      super();
      dialog = d;
   }


   public final void keyReleased( final KeyEvent e ) {
   }

}
