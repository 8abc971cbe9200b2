package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes button actions on to SelectDirFilesPanel2 through access$1500, keeping the handler in the
 * panel.
 */
final class TableSecondButtonListener implements ActionListener
{
    private app.user.dialogs.newset.panels.SelectDirFilesPanel2 panel;

    TableSecondButtonListener(final app.user.dialogs.newset.panels.SelectDirFilesPanel2 $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        SelectDirFilesPanel2.access$1500(this.panel, event);
    }
}
