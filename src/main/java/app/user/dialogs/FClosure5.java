/*
 * Passes each item state change, selection or deselection, to InitialConnectDialog.access$2500
 * along with the owning dialog.
 */
package app.user.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FClosure5 implements ItemListener {
  
  private InitialConnectDialog owner;
  
  FClosure5(InitialConnectDialog wizDlg) {
    owner = wizDlg;
  
  }

  @Override
  public final void itemStateChanged(ItemEvent itemEvent) {
    InitialConnectDialog.access$2500(owner, itemEvent);
    return;
  }

}
