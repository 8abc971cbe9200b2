/*
 * Forwards each action event to BackupOptionsPanel.access$300 along with the owning panel, adding
 * no logic of its own.
 */
package ds.user.dialogs.backup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure4 implements ActionListener {
  
  private BackupOptionsPanel owner;
  
  AClosure4(BackupOptionsPanel b) {
    owner = b;
  
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    BackupOptionsPanel.access$300(owner, actionEvent);
    return;
  }

}
