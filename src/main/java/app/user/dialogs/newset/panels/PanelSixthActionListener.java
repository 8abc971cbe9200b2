/*
 * Forwards each action event to the static SelectDirEmailsPanel.access$800 with the stored panel,
 * so the handling logic stays in that panel.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelSixthActionListener implements ActionListener
{
  private app.user.dialogs.newset.panels.SelectDirEmailsPanel panel;

  PanelSixthActionListener(final app.user.dialogs.newset.panels.SelectDirEmailsPanel $)
  {
    super();
    this.panel = $;
  }

  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    SelectDirEmailsPanel.access$800(this.panel, event);
  }
}
