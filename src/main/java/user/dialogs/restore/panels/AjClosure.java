/*
 * Action listener that passes each action event, along with the panel it was built with, to
 * RestoreEmailOptionsPanel.access$000.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AjClosure implements ActionListener
{
    private RestoreEmailOptionsPanel panel;

    AjClosure(RestoreEmailOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        RestoreEmailOptionsPanel.access$000(panel, actionevent);
    }
}
