/*
 * Passes each item state change, selection or deselection, to InitialConnectDialog.access$1900
 * along with the owning dialog.
 */
package app.user.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FClosure18 implements ItemListener {
  
  private InitialConnectDialog owner;
  
  FClosure18(InitialConnectDialog wizDlg) {
    owner = wizDlg;
  
  }

  @Override
  public final void itemStateChanged(ItemEvent itemEvent) {
    InitialConnectDialog.access$1900(owner, itemEvent);
    return;
  }

}
