/*
 * Forwards each action event to BackupOptionsPanel.access$700 along with the owning panel, adding
 * no logic of its own.
 */
package ds.user.dialogs.backup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure8 implements ActionListener {
  
  private BackupOptionsPanel owner;
  
  AClosure8(BackupOptionsPanel b) {
    owner = b;
  
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    BackupOptionsPanel.access$700(owner, actionEvent);
    return;
  }

}
