/*
 * Posted to the event thread when a RestoreTask ends. It disposes the window that access$400
 * returns for that task's dialog, if there is one.
 */
package ds.user.dialogs.newset.vmreplication;

final class ContinuousRestoreTask1
  implements Runnable
{
  private RestoreTask task;

  ContinuousRestoreTask1(RestoreTask task)
  {
    this.task = task;
  }

  @Override
  public final void run() {
    if (VmReplicationDialog.access$400(this.task.dialog) != null)
      VmReplicationDialog.access$400(this.task.dialog).dispose();
  }
}
