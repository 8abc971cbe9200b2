/*
 * A pending action that, when executed, runs the actions waiting in its own queue, which the
 * package can reach through helper.
 */
package app.user.snapvault;

import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

public final class WindowClosingListener implements PendingAction {
    PendingActionQueue helper = new PendingActionQueue();

    @Override
    public final void execute() {
        /*
         * Run the pending actions of the helper
         */
        helper.runPending();
    }
}
