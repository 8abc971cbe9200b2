/*
 * Wraps a PendingActionQueue as a PendingAction, so executing the holder runs whatever is queued
 * in helper.
 */
package user.snapvault.restore;

import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

public final class RestoreWindowHolder implements PendingAction {
  public PendingActionQueue helper = new PendingActionQueue();

  public RestoreWindowHolder() {
  }

  @Override
  public final void execute() {
    helper.runPending();
  }

}
