/*
 * Forwards only the popup menu's hide notification, with its event, to the dialog's access$800.
 * Cancel and about-to-show notifications do nothing. It keeps just the dialog passed to its
 * constructor.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class AqClosure4
  implements PopupMenuListener
{
  private VmReplicationDialog dialog;

  AqClosure4(VmReplicationDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void popupMenuCanceled(PopupMenuEvent event) { }

  @Override
  public final void popupMenuWillBecomeVisible(PopupMenuEvent event) { }

  @Override
  public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    VmReplicationDialog.access$800(this.dialog, event);
  }
}
