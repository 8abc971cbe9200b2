/*
 * Change listener that passes every state change, together with its RestoreLocationPanel5, to the
 * panel's static access$300 method.
 */
package user.dialogs.restore.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class UClosure4 implements ChangeListener
{
    private RestoreLocationPanel5 panel;

    UClosure4(RestoreLocationPanel5 panel)
    {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent event)
    {
        RestoreLocationPanel5.access$300(panel, event);
    }
}
