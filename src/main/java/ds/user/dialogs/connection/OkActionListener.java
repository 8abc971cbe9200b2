/*
 * When the OK button fires its action, asks the dialog to check the password, which closes it with
 * result 1 only if the check passes.
 */
package ds.user.dialogs.connection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener
{
  private SupportModeDialog dialog;
  
  OkActionListener(final SupportModeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(final ActionEvent eevent)
  {
    this.dialog.initialize();
  }
}
