/*
 * Handles the window-close event by calling access$000, which sets result 0 and then hides and
 * disposes the dialog, the same as cancel.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowClosingListener extends WindowAdapter {
  private NotificationSettingsDialog panel;
  
  WindowClosingListener(NotificationSettingsDialog panel) {
    this.panel = panel;
  }
  
  @Override
  public final void windowClosing(WindowEvent e) {
    NotificationSettingsDialog.access$000(this.panel, e);
  }
}
