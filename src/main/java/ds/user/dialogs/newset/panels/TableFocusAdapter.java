package ds.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes focus gained and focus lost events on to MailboxPickerDialog through access$1100 and
 * access$1200, one method per event.
 */
final class TableFocusAdapter extends FocusAdapter
{
    private MailboxPickerDialog panel;

    TableFocusAdapter(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    /*
    * @see FocusListener#focusGained
    * @param event FocusEvent
    */
    public final void focusGained(final FocusEvent event)
    {
        MailboxPickerDialog.access$1100(this.panel, event);
    }

    /*
    * @see FocusListener#focusLost
    * @param event FocusEvent
    */
    public final void focusLost(final FocusEvent event)
    {
        MailboxPickerDialog.access$1200(this.panel, event);
    }
}
