/*
 * Treats closing the window as cancel, with result 0, and puts keyboard focus in the password
 * field as soon as the dialog opens.
 */
package ds.user.dialogs.connection;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowEventHandler extends WindowAdapter
{
  private SupportModeDialog dialog;
  
  WindowEventHandler(final SupportModeDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void windowClosing(final WindowEvent event)
  {
    this.dialog.closeDialog(0);
  }

  public final void windowOpened(final WindowEvent event)
  {
    this.dialog.passwordField.requestFocus();
  }
}
