/*
 * Forwards each action event to BackupOptionsPanel.access$000 along with the owning panel, adding
 * no logic of its own.
 */
package ds.user.dialogs.backup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure implements ActionListener {
  
  private BackupOptionsPanel owner;
  
  AClosure(BackupOptionsPanel b) {
    owner = b;
  
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    BackupOptionsPanel.access$000(owner, actionEvent);
    return;
  }

}
