/*
 * Relays every action event from a BitFlagPanel check box to the panel's fireChanged, which
 * notifies its ItemChangeListeners.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItemActionListener implements ActionListener
{
    private BitFlagPanel ownerPanel;

    ItemActionListener(BitFlagPanel panel)
    {
        ownerPanel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ownerPanel.fireChanged();
    }
}
