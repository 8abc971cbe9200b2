/*
 * Forwards key presses to InitialConnectDialog.access$2900 and key releases to access$3000, each
 * with the owning dialog; typed keys keep KeyAdapter's empty default.
 */
package app.user.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FClosure8 extends KeyAdapter {
  
  private InitialConnectDialog owner;
  
  FClosure8(InitialConnectDialog wizDlg) {
    super();
    owner = wizDlg;
  
  }

  @Override
  public final void keyPressed(KeyEvent keyEvent) {
    InitialConnectDialog.access$2900(owner, keyEvent);
    return;
  }

  @Override
  public final void keyReleased(KeyEvent keyEvent) {
    InitialConnectDialog.access$3000(owner, keyEvent);
    return;
  }

}
