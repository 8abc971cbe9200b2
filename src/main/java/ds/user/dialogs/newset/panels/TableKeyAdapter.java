package ds.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key release events on to MailboxPickerDialog through access$500; key presses and typed
 * keys are ignored.
 */
final class TableKeyAdapter extends KeyAdapter
{
  private MailboxPickerDialog panel;

  TableKeyAdapter(final MailboxPickerDialog $)
  {
    super();
    this.panel = $;
  }

  @Override
  public void keyReleased(final KeyEvent event)
  {
    MailboxPickerDialog.access$500(this.panel, event);
  }
}
