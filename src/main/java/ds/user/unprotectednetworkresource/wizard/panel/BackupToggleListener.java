/*
 * Reacts to the backup-set check box by having the panel enable or disable its schedule-related
 * controls, and clear them when disabled.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackupToggleListener implements ActionListener
{
  private ScanOptionsPanel panel;

  BackupToggleListener(ScanOptionsPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    panel.updateScheduleControls();
    return;
  }
}
