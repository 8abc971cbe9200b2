package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes button actions on to MailboxPickerDialog through access$1400, keeping the handler in the
 * panel.
 */
final class TableFirstButtonListener implements ActionListener
{
    private MailboxPickerDialog panel;

    TableFirstButtonListener(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        MailboxPickerDialog.access$1400(this.panel, event);
    }
}
