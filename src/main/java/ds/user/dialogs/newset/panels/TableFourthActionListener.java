package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to MailboxPickerDialog through access$700, keeping the handler in the
 * panel.
 */
final class TableFourthActionListener implements ActionListener
{
  private MailboxPickerDialog panel;

  TableFourthActionListener(final MailboxPickerDialog $)
  {
    super();
    this.panel = $;
  }

  @Override
  public final void actionPerformed(final ActionEvent event)
  {
    MailboxPickerDialog.access$700(this.panel, event);
  }
}
