/*
 * Action listener bound to one PrePostDialog; each action event it receives is handed with that
 * dialog to PrePostDialog.access$2100.
 */
package ds.user.dialogs.newset.panels.prepost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure18
  implements ActionListener
{
  private PrePostDialog owner;

  AClosure18(PrePostDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    PrePostDialog.access$2100(this.owner, event);
  }
}
