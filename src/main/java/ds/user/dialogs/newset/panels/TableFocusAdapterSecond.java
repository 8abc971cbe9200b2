package ds.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes focus gained and focus lost events on to MailboxPickerDialog through access$300 and
 * access$400, one method per event.
 */
final class TableFocusAdapterSecond extends FocusAdapter
{
  private MailboxPickerDialog panel;

  TableFocusAdapterSecond(final MailboxPickerDialog $)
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
    MailboxPickerDialog.access$300(this.panel, event);
  }

  /*
   * @see FocusListener#focusLost
   * @param event FocusEvent
   */
  @Override
  public final void focusLost(final FocusEvent event)
  {
    MailboxPickerDialog.access$400(this.panel, event);
  }
}
