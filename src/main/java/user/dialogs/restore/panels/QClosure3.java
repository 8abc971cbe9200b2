/*
 * Key listener that passes every key release, together with its RestoreLocationPanel3, to the
 * panel's static access$200 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class QClosure3 extends KeyAdapter
{
    private RestoreLocationPanel3 panel;

    QClosure3(RestoreLocationPanel3 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void keyReleased(KeyEvent event)
    {
        RestoreLocationPanel3.access$200(panel, event);
    }
}
