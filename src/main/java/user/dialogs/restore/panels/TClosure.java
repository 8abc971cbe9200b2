/*
 * Action listener that tells its RestoreLocationPanel4 to stop editing the table each time an
 * action event arrives.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TClosure implements ActionListener
{
    private RestoreLocationPanel4 panel;

    TClosure(RestoreLocationPanel4 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        panel.stopTableEditing();
    }
}
