package ds.user.dialogs.newset.contiuousreplication;

/**
 * Disposes the check pillar dialog on the EDT.
 */
final class DisposeDialogTask implements Runnable {

    private ReplicationLoadThread owner;

    DisposeDialogTask(ReplicationLoadThread thread) {
        owner = thread;
    }

    @Override
    public final void run() {
        // Reaches the dialog through the load thread's owner. It is queued to run on the EDT
        // because disposing a Swing window belongs there.
        owner.owner.checkPillarDialog.dispose();
    }
}
