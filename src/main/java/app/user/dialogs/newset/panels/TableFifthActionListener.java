package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to SelectDirFilesPanel2 through access$800, keeping the handler in the
 * panel.
 */
final class TableFifthActionListener implements ActionListener
{
    private app.user.dialogs.newset.panels.SelectDirFilesPanel2 panel;

    TableFifthActionListener(final app.user.dialogs.newset.panels.SelectDirFilesPanel2 $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        SelectDirFilesPanel2.access$800(this.panel, event);
    }
}
