package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to SelectDirFilesPanel2 through access$900, keeping the handler in the
 * panel.
 */
final class TableSixthActionListener implements ActionListener
{
    private app.user.dialogs.newset.panels.SelectDirFilesPanel2 panel;

    TableSixthActionListener(final app.user.dialogs.newset.panels.SelectDirFilesPanel2 $)
    {
        super();
        this.panel = $;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        SelectDirFilesPanel2.access$900(this.panel, event);
    }
}
