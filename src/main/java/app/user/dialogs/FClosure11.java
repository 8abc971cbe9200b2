/*
 * Hands every change event to InitialConnectDialog.access$1200 together with the owning dialog,
 * doing no filtering of its own.
 */
package app.user.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FClosure11 implements ChangeListener {
  
  private InitialConnectDialog owner;
  
  FClosure11(InitialConnectDialog wizDlg) {
    owner = wizDlg;
  
  }

  @Override
  public final void stateChanged(ChangeEvent changeEvent) {
    InitialConnectDialog.access$1200(owner, changeEvent);
    return;
  }

}
