package ds.user.adv.setspopup.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards changes of the set name field to SetInfoPanel through access$000.
 */
final class MClosure implements ChangeListener
{
    private SetInfoPanel panel;

    MClosure(SetInfoPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        SetInfoPanel.access$000(panel, e);
    }
}
