/*
 * Relays every ChangeEvent from a BitFlagPanel check box to fireChanged; Swing also sends these
 * for press and rollover.
 */
package app.user.adv.beans;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ItemChangeListener2 implements ChangeListener
{
    private BitFlagPanel ownerPanel;

    ItemChangeListener2(BitFlagPanel panel)
    {
        ownerPanel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        ownerPanel.fireChanged();
    }
}
