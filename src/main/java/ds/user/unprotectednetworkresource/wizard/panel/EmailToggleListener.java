/*
 * Reacts to the notification check box by having the panel enable or disable the e-mail address
 * and format controls.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmailToggleListener implements ActionListener
{
  private ScanOptionsPanel panel;

  EmailToggleListener(ScanOptionsPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    panel.updateEmailControls();
    return;
  }
}
