/*
 * Forwards each action event to InitialConnectDialog.access$1800 along with the owning dialog,
 * adding no logic of its own.
 */
package app.user.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure17 implements ActionListener {
  
  private InitialConnectDialog owner;
  
  FClosure17(InitialConnectDialog wizDlg) {
    owner = wizDlg;
  
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    InitialConnectDialog.access$1800(owner, actionEvent);
    return;
  }

}
