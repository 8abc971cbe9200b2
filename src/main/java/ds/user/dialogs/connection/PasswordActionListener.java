/*
 * Runs the dialog's password check when Enter is pressed in the password field, so typing and
 * pressing Enter works like clicking OK.
 */
package ds.user.dialogs.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordActionListener implements ActionListener
{
  private SupportModeDialog dialog;
  
  PasswordActionListener(final SupportModeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(final ActionEvent event)
  {
    this.dialog.initialize();
  }
}
