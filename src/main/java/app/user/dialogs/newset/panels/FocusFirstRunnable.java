/*
 * When run, moves keyboard focus to the panel's folder tree, as a Runnable that can be queued for
 * later.
 */
package app.user.dialogs.newset.panels;

final class FocusFirstRunnable implements Runnable
{
    private SelectDirEmailsPanel panel;

    FocusFirstRunnable(SelectDirEmailsPanel panel)
    {
        super();
        this.panel = panel;
    }

    public final void run()
    {
        panel.folderTree.requestFocus();
    }
}
