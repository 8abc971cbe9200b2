/*
 * Key listener that passes every key release, together with its RestoreLocationPanel4, to the
 * panel's static access$300 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TClosure5 extends KeyAdapter
{
    private RestoreLocationPanel4 panel;

    TClosure5(RestoreLocationPanel4 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void keyReleased(KeyEvent event)
    {
        RestoreLocationPanel4.access$300(panel, event);
    }
}
