/*
 * Action listener bound to one PrePostDialog; each action event it receives is handed with that
 * dialog to PrePostDialog.access$1900.
 */
package ds.user.dialogs.newset.panels.prepost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure16
  implements ActionListener
{
  private PrePostDialog owner;

  AClosure16(PrePostDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    PrePostDialog.access$1900(this.owner, event);
  }
}
