/*
 * Action listener that passes every action event, together with its RestoreLocationPanel3, to the
 * panel's static access$800 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QClosure9 implements ActionListener
{
    private RestoreLocationPanel3 panel;

    QClosure9(RestoreLocationPanel3 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        RestoreLocationPanel3.access$800(panel, event);
    }
}
