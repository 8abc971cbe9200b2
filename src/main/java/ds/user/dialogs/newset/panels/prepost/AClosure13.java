/*
 * Change listener bound to one PrePostDialog; each state change it hears is handed with that
 * dialog to PrePostDialog.access$1600.
 */
package ds.user.dialogs.newset.panels.prepost;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AClosure13
  implements ChangeListener
{
  private PrePostDialog owner;

  AClosure13(PrePostDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void stateChanged(ChangeEvent event) {
    PrePostDialog.access$1600(this.owner, event);
  }
}
