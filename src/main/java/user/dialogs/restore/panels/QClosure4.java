/*
 * Mouse listener that passes every mouse release, together with its RestoreLocationPanel3, to the
 * panel's static access$300 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class QClosure4 extends MouseAdapter
{
    private RestoreLocationPanel3 panel;

    QClosure4(RestoreLocationPanel3 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent event)
    {
        RestoreLocationPanel3.access$300(panel, event);
    }
}
