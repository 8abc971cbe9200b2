package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to MailboxPickerDialog through access$1000, keeping the handler in the
 * panel.
 */
final class TableFirstActionListener implements ActionListener
{
  private MailboxPickerDialog panel;

  TableFirstActionListener(final MailboxPickerDialog $)
  {
    super();
    this.panel = $;
  }

  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    MailboxPickerDialog.access$1000(this.panel, event);
  }
}
