/*
 * Forwards every list selection change to the static SelectDirEmailsPanel.access$1200 together
 * with the stored panel, so selection handling stays inside that panel.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PanelListSelectionListener implements ListSelectionListener
{
  private app.user.dialogs.newset.panels.SelectDirEmailsPanel panel;

  PanelListSelectionListener(final app.user.dialogs.newset.panels.SelectDirEmailsPanel adaptee)
  {
    super();
    this.panel = adaptee;
  }

  /**
   * This method is called whenever the selection changes.
   * @param event ListSelectionEvent
   */
  @Override
  public final void valueChanged(final ListSelectionEvent event)
  {
    SelectDirEmailsPanel.access$1200(this.panel, event);
  }
}
