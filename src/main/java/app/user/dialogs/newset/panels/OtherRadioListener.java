/*
 * Forwards the other-recipient radio's action event to access$600, which reruns initialize() so
 * that the recipient field and label follow the new choice.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OtherRadioListener implements ActionListener {
  private NotificationSettingsDialog panel;
  
  OtherRadioListener(NotificationSettingsDialog panel) {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    NotificationSettingsDialog.access$600(this.panel, e);
  }
}
