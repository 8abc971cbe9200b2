/*
 * Mouse listener that passes every mouse release, together with its RestoreLocationPanel2, to the
 * panel's static access$900 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OClosure12 extends MouseAdapter
{
    private RestoreLocationPanel2 panel;

    OClosure12(RestoreLocationPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent event)
    {
        RestoreLocationPanel2.access$900(panel, event);
    }
}
