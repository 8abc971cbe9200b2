/*
 * Action listener that passes each action event, along with the panel it was built with, to
 * OptionsFlagProvider.access$1100.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AhClosure2 implements ActionListener
{
    private OptionsFlagProvider panel;

    AhClosure2(OptionsFlagProvider panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        OptionsFlagProvider.access$1100(panel, actionevent);
    }
}
