package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes button actions on to MailboxPickerDialog through access$1500, keeping the handler in the
 * panel.
 */
final class TableSecondButtonListener implements ActionListener
{
    private MailboxPickerDialog panel;

    TableSecondButtonListener(final MailboxPickerDialog $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        MailboxPickerDialog.access$1500(this.panel, event);
    }
}
