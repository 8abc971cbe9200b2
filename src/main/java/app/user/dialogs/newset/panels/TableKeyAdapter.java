package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key release events on to SelectDirFilesPanel2 through access$500; key presses and typed
 * keys are ignored.
 */
final class TableKeyAdapter extends KeyAdapter
{
  private app.user.dialogs.newset.panels.SelectDirFilesPanel2 panel;

  TableKeyAdapter(final app.user.dialogs.newset.panels.SelectDirFilesPanel2 $)
  {
    super();
    this.panel = $;
  }

  @Override
  public void keyReleased(final KeyEvent event)
  {
    SelectDirFilesPanel2.access$500(this.panel, event);
  }
}
