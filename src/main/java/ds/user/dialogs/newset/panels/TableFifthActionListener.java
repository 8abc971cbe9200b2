package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to MailboxPickerDialog through access$800, keeping the handler in the
 * panel.
 */
final class TableFifthActionListener implements ActionListener
{
    private MailboxPickerDialog panel;

    TableFifthActionListener(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        MailboxPickerDialog.access$800(this.panel, event);
    }
}
