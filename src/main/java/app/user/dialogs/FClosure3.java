/*
 * Forwards focus-lost events to InitialConnectDialog.access$2200 with the owning dialog;
 * focus-gained keeps FocusAdapter's empty default.
 */
package app.user.dialogs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FClosure3 extends FocusAdapter {
  
  private InitialConnectDialog owner;
  
  FClosure3(InitialConnectDialog wizDlg) {
    super();
    owner = wizDlg;
  
  }

  @Override
  public final void focusLost(FocusEvent focusEvent) {
    InitialConnectDialog.access$2200(owner, focusEvent);
    return;
  }

}
