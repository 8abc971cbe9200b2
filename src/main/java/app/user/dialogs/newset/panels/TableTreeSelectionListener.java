package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Passes share tree selection changes on to SelectDirFilesPanel2 through its static access$200
 * method.
 */
final class TableTreeSelectionListener implements TreeSelectionListener
{
    private app.user.dialogs.newset.panels.SelectDirFilesPanel2 panel;

    TableTreeSelectionListener(final app.user.dialogs.newset.panels.SelectDirFilesPanel2 $)
    {
        super();
        panel = $;
    }

    public final void valueChanged(final TreeSelectionEvent event)
    {
        SelectDirFilesPanel2.access$200(this.panel, event);
    }
}
