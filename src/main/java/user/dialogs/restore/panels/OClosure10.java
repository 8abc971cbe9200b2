/*
 * Focus listener that hands every focus-gained event, with its RestoreLocationPanel2, to the
 * panel's static access$700 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class OClosure10 extends FocusAdapter
{
    private RestoreLocationPanel2 panel;

    OClosure10(RestoreLocationPanel2 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void focusGained(FocusEvent event)
    {
        RestoreLocationPanel2.access$700(panel, event);
    }
}
