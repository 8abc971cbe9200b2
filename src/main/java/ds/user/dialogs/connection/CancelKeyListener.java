/*
 * Closes the support mode dialog with result 0 when Enter is pressed while the Cancel button has
 * focus; other keys are ignored.
 */
package ds.user.dialogs.connection;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CancelKeyListener extends KeyAdapter
{
  private SupportModeDialog dialog;
  
  CancelKeyListener(final SupportModeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void keyPressed(final KeyEvent event)
  {
    if (event.getKeyCode() == KeyEvent.VK_ENTER)
    {
      this.dialog.closeDialog(0);
    }
  }
}
