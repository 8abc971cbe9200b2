/*
 * Window listener that, when the user closes the PrePostDialog window, passes the closing event
 * and its owner to PrePostDialog.access$000.
 */
package ds.user.dialogs.newset.panels.prepost;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AClosure extends WindowAdapter
{
  private PrePostDialog owner;

  AClosure(PrePostDialog dialog)
  {
    super();
    this.owner = dialog;
  }

  @Override
  public final void windowClosing(WindowEvent event)
  {
    PrePostDialog.access$000(owner, event);
  }
}
