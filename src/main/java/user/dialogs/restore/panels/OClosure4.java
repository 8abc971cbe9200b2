/*
 * Action listener that passes every action event, together with its RestoreLocationPanel2, to the
 * panel's static access$1200 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OClosure4 implements ActionListener
{
    private RestoreLocationPanel2 panel;

    OClosure4(RestoreLocationPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        RestoreLocationPanel2.access$1200(panel, event);
    }
}
