/*
 * Action listener that passes every action event, together with its RestoreLocationPanel4, to the
 * panel's static access$000 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TClosure2 implements ActionListener
{
    private RestoreLocationPanel4 panel;

    TClosure2(RestoreLocationPanel4 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        RestoreLocationPanel4.access$000(panel, event);
    }
}
