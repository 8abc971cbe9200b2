package ds.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes list selection changes on to MailboxPickerDialog through access$1300, with each change
 * raising one call.
 */
final class TableListSelectionListener implements ListSelectionListener
{
    private MailboxPickerDialog panel;

    TableListSelectionListener(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    /**
     * This method is called whenever the selection changes.
     * @param event ListSelectionEvent
     */
    public final void valueChanged(final ListSelectionEvent event)
    {
        MailboxPickerDialog.access$1300(this.panel, event);
    }
}
