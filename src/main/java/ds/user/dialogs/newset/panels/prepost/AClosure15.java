/*
 * Action listener bound to one PrePostDialog; each action event it receives is handed with that
 * dialog to PrePostDialog.access$1800.
 */
package ds.user.dialogs.newset.panels.prepost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure15
  implements ActionListener
{
  private PrePostDialog owner;

  AClosure15(PrePostDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    PrePostDialog.access$1800(this.owner, event);
  }
}
