/*
 * Forwards only the popup menu's hide notification, with its event, to the dialog's access$600.
 * Cancel and about-to-show notifications do nothing. It keeps just the dialog passed to its
 * constructor.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class AqClosure2
  implements PopupMenuListener
{
  private VmReplicationDialog dialog;

  AqClosure2(VmReplicationDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void popupMenuCanceled(PopupMenuEvent event) { }

  @Override
  public final void popupMenuWillBecomeVisible(PopupMenuEvent event) { }

  @Override
  public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    VmReplicationDialog.access$600(this.dialog, event);
  }
}
