/*
 * Forwards each action event to InitialConnectDialog.access$1600 along with the owning dialog,
 * adding no logic of its own.
 */
package app.user.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure15 implements ActionListener {
  
  private InitialConnectDialog owner;
  
  FClosure15(InitialConnectDialog wizDlg) {
    owner = wizDlg;
  
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    InitialConnectDialog.access$1600(owner, actionEvent);
    return;
  }

}
