package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to SelectDirFilesPanel2 through access$1000, keeping the handler in the
 * panel.
 */
final class TableFirstActionListener implements ActionListener
{
  private app.user.dialogs.newset.panels.SelectDirFilesPanel2 panel;

  TableFirstActionListener(final app.user.dialogs.newset.panels.SelectDirFilesPanel2 $)
  {
    super();
    this.panel = $;
  }

  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    SelectDirFilesPanel2.access$1000(this.panel, event);
  }
}
