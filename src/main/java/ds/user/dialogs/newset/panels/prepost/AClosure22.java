/*
 * Change listener bound to one PrePostDialog; each state change it hears is handed with that
 * dialog to PrePostDialog.access$500.
 */
package ds.user.dialogs.newset.panels.prepost;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AClosure22
  implements ChangeListener
{
  private PrePostDialog owner;

  AClosure22(PrePostDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void stateChanged(ChangeEvent event) {
    PrePostDialog.access$500(this.owner, event);
  }
}
