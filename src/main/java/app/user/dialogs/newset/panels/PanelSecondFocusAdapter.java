/*
 * Forwards a second component's focus events to SelectDirEmailsPanel, one static method per event,
 * each receiving the stored panel and the event.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PanelSecondFocusAdapter extends FocusAdapter
{
  private app.user.dialogs.newset.panels.SelectDirEmailsPanel panel;

  PanelSecondFocusAdapter(final app.user.dialogs.newset.panels.SelectDirEmailsPanel $)
  {
    super();
    this.panel = $;
  }

  /*
   * @see FocusListener#focusGained
   * @param event FocusEvent
   */
  @Override
  public final void focusGained(final FocusEvent event)
  {
    // Focus gained goes to access$200.
    SelectDirEmailsPanel.access$200(this.panel, event);
  }

  /*
   * @see FocusListener#focusLost
   * @param event FocusEvent
   */
  @Override
  public final void focusLost(final FocusEvent event)
  {
    // Focus lost goes to a separate method, access$300, so the panel can react differently to
    // each.
    SelectDirEmailsPanel.access$300(this.panel, event);
  }
}
