package ds.user.dialogs.backup.panels;

import app.user.table.BackupItemsModel;

/**
 * Items table of the backup options page: checking or clearing a row's box updates the page's
 * Next button, which is enabled only while some row is checked.
 */
final class PanelItemsModel extends BackupItemsModel {

  private BackupOptionsPanel2 owner;

  PanelItemsModel(BackupOptionsPanel2 owner) {
    this.owner = owner;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    super.setValueAt(value, row, column);
    if (column == 0) {
      owner.updateButtonState();
    }
  }

}
