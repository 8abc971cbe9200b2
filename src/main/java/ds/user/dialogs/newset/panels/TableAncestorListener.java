/*
 * Forwards only the ancestor-added event of a Swing component to the static
 * MailboxPickerDialog.access$100, together with the stored dialog; moved and removed events are
 * ignored.
 */
package ds.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class TableAncestorListener implements AncestorListener
{
    private MailboxPickerDialog panel;

    TableAncestorListener(final MailboxPickerDialog $)
    {
        super();
        panel = $;
    }

    public void ancestorMoved(final AncestorEvent event)
    {
        // nothing to do
    }

    public void ancestorAdded(final AncestorEvent event)
    {
        MailboxPickerDialog.access$100(this.panel, event);
    }

    public void ancestorRemoved(final AncestorEvent event)
    {
         // nothing to do
     }
}
