/*
 * When run, moves keyboard focus to the dialog's share tree, as a Runnable that can be queued for
 * later.
 */
package ds.user.dialogs.newset.panels;

final class TableFocusFirstRunnable implements Runnable
{
    private MailboxPickerDialog panel;

    TableFocusFirstRunnable(MailboxPickerDialog panel)
    {
        super();
        this.panel = panel;
    }

    public final void run()
    {
        panel.shareTree.requestFocus();
    }
}
