/*
 * Mouse listener that passes every mouse release, together with its RestoreLocationPanel2, to the
 * panel's static access$300 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OClosure6 extends MouseAdapter
{
    private RestoreLocationPanel2 panel;

    OClosure6(RestoreLocationPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent event)
    {
        RestoreLocationPanel2.access$300(panel, event);
    }
}
