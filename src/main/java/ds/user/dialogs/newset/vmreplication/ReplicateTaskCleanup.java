/*
 * Posted to the event thread when a ReplicateTask ends. It disposes the window that access$400
 * returns for the task's dialog, if there is one.
 */
package ds.user.dialogs.newset.vmreplication;

final class ReplicateTaskCleanup
  implements Runnable
{
  private ReplicateTask task;

  ReplicateTaskCleanup(ReplicateTask task)
  {
    this.task = task;
  }

  @Override
  public final void run() {
    if (VmReplicationDialog.access$400(this.task.dialog) != null)
      VmReplicationDialog.access$400(this.task.dialog).dispose();
  }
}
