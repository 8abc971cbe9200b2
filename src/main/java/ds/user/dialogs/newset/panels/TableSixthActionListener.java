package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to MailboxPickerDialog through access$900, keeping the handler in the
 * panel.
 */
final class TableSixthActionListener implements ActionListener
{
    private MailboxPickerDialog panel;

    TableSixthActionListener(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        MailboxPickerDialog.access$900(this.panel, event);
    }
}
