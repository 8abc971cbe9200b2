/*
 * Item listener that passes each selection-state change, along with the panel it was built with,
 * to RestoreEmailOptionsPanel.access$600.
 */
package user.dialogs.restore.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AjClosure7 implements ItemListener
{
    private RestoreEmailOptionsPanel panel;

    AjClosure7(RestoreEmailOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent)
    {
        RestoreEmailOptionsPanel.access$600(panel, itemevent);
    }
}
