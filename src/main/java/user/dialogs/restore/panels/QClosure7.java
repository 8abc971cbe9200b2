/*
 * Focus listener that hands every focus-gained event, with its RestoreLocationPanel3, to the
 * panel's static access$600 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class QClosure7 extends FocusAdapter
{
    private RestoreLocationPanel3 panel;

    QClosure7(RestoreLocationPanel3 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void focusGained(FocusEvent event)
    {
        RestoreLocationPanel3.access$600(panel, event);
    }
}
