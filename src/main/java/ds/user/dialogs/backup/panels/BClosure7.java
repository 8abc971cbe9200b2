package ds.user.dialogs.backup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events of the fourth option box to the panel's handler through access$500.
 */
final class BClosure7 implements ActionListener {

  private BackupOptionsPanel2 owner;

  BClosure7(BackupOptionsPanel2 b) {
    owner = b;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    BackupOptionsPanel2.access$500(owner, actionEvent);
  }

}
