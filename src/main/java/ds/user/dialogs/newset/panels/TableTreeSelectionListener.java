package ds.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Passes share tree selection changes on to MailboxPickerDialog through its static access$200
 * method.
 */
final class TableTreeSelectionListener implements TreeSelectionListener
{
    private MailboxPickerDialog panel;

    TableTreeSelectionListener(final MailboxPickerDialog $)
    {
        super();
        panel = $;
    }

    public final void valueChanged(final TreeSelectionEvent event)
    {
        MailboxPickerDialog.access$200(this.panel, event);
    }
}
