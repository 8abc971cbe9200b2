/*
 * Passes each action event straight to the dialog's access$1000, holding only the dialog reference
 * given at construction.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AqClosure6
  implements ActionListener
{
  private VmReplicationDialog dialog;

  AqClosure6(VmReplicationDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    VmReplicationDialog.access$1000(this.dialog, event);
  }
}
