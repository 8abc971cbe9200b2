/*
 * States of one prerequisite check during a run, shown per table row.
 */
package ds.user.dialogs.newset.ptov;

public enum TaskStatus {
  TASK_STATUS_NOT_START,
  TASK_STATUS_RUNNING,
  TASK_STATUS_SUCCESS,
  TASK_STATUS_FAILED;

  /**
   * Returns a fresh copy of the constants array.
   */
  public static TaskStatus[] getValues() {
    return values().clone();
  }
}
