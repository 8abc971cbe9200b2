/*
 * Key listener that passes every key release, together with its RestoreLocationPanel2, to the
 * panel's static access$400 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OClosure7 extends KeyAdapter
{
    private RestoreLocationPanel2 panel;

    OClosure7(RestoreLocationPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void keyReleased(KeyEvent event)
    {
        RestoreLocationPanel2.access$400(panel, event);
    }
}
