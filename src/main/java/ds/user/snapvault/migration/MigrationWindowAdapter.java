/*
 * Adapts a PendingActionQueue to PendingAction: executing this object runs whatever its public
 * queue holds pending.
 */
package ds.user.snapvault.migration;

import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

public final class MigrationWindowAdapter
   implements PendingAction
{
   public PendingActionQueue windowHandler = new PendingActionQueue();

   // PendingAction implementation
   @Override
   public void
   execute()
   {
      windowHandler.runPending();
   }
}
