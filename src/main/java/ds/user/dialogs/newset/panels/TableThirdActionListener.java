package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to MailboxPickerDialog through access$600, keeping the handler in the
 * panel.
 */
final class TableThirdActionListener implements ActionListener
{
    private MailboxPickerDialog panel;

    TableThirdActionListener(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        MailboxPickerDialog.access$600(this.panel, event);
    }
}
