/*
 * Forwards only the ancestor-added event of a Swing component to SelectDirEmailsPanel; moved and
 * removed events are ignored.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class PanelAncestorListener implements AncestorListener
{
  private app.user.dialogs.newset.panels.SelectDirEmailsPanel panel;

  PanelAncestorListener(final app.user.dialogs.newset.panels.SelectDirEmailsPanel $)
  {
    super();
    this.panel = $;
  }

  @Override
  public void ancestorMoved(final AncestorEvent event)
  {
    /* nothing to do */
  }

  @Override
  public void ancestorAdded(final AncestorEvent event)
  {
    // The target is a static method, so the stored panel is passed explicitly along with the
    // event.
    SelectDirEmailsPanel.access$100(this.panel, event);
  }

  @Override
  public void ancestorRemoved(final AncestorEvent event)
  {
      /* nothing to do */
  }
}
