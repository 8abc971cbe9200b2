/*
 * Action listener that passes each action event, along with the panel it was built with, to
 * RestoreEmailOptionsPanel.access$200.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AjClosure3 implements ActionListener
{
    private RestoreEmailOptionsPanel panel;

    AjClosure3(RestoreEmailOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        RestoreEmailOptionsPanel.access$200(panel, actionevent);
    }
}
