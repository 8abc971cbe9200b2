/*
 * Background thread that refreshes one option sub-panel off the event thread, then queues
 * LoadDialogDisposer on the event thread to close the owner's loading dialog.
 */
package app.user.dialogs.newset.panels;

import ds.user.dialogs.newset.panels.osubpanels.SubPanel;

final class OptionLoadThread extends Thread
{
    private SubPanel panelGroup;
    final PanelHost owner;

    OptionLoadThread(PanelHost owner, SubPanel panelGroup)
    {
        this.owner = owner;
        this.panelGroup = panelGroup;
    }

    @Override
    public final void run()
    {
        panelGroup.refresh();
        javax.swing.SwingUtilities.invokeLater(new LoadDialogDisposer(this));
    }
}
