package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to SetInfoPanel through access$100, passing the event unchanged.
 */
final class MClosure2 implements ActionListener
{
    private SetInfoPanel panel;

    MClosure2(SetInfoPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        SetInfoPanel.access$100(panel, e);
    }
}
