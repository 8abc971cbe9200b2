/*
 * Action listener that passes every action event, together with its RestoreLocationPanel5, to the
 * panel's static access$100 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UClosure2 implements ActionListener
{
    private RestoreLocationPanel5 panel;

    UClosure2(RestoreLocationPanel5 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        RestoreLocationPanel5.access$100(panel, event);
    }
}
