/*
 * Holds one prerequisite check's id, texts and current status, and maps that status to the icon
 * for the table's Status column.
 */
package ds.user.dialogs.newset.ptov;

import javax.swing.ImageIcon;

public final class PrerequisiteItem {
  public int id;
  public String name, description;
  public TaskStatus status;
  public String fix;

  public PrerequisiteItem(int id) {
    this.id = id;
    status = TaskStatus.TASK_STATUS_NOT_START;
  }

  /**
   * A not-started row gets null, so its Status cell shows no icon.
   */
  public final ImageIcon getIcon() {
    switch (status) {
      case TASK_STATUS_NOT_START:
        break;
      case TASK_STATUS_RUNNING:
        return PrerequisiteTableModel.RUNNING_ICON;
      case TASK_STATUS_SUCCESS:
        return PrerequisiteTableModel.SUCCESS_ICON;
      case TASK_STATUS_FAILED:
        return PrerequisiteTableModel.FAILED_ICON;
    }
    return null;
  }
}
