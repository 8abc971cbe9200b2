/*
 * Forwards each action event to BackupOptionsPanel.access$400 along with the owning panel, adding
 * no logic of its own.
 */
package ds.user.dialogs.backup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure5 implements ActionListener {
  
  private BackupOptionsPanel owner;
  
  AClosure5(BackupOptionsPanel b) {
    owner = b;
  
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    BackupOptionsPanel.access$400(owner, actionEvent);
    return;
  }

}
