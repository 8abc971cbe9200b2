/*
 * Action listener that routes each event, together with its bound dialog, to
 * NotificationSettingsDialog.access$300.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder7 implements ActionListener
{

    private NotificationSettingsDialog panel;

    ActionForwarder7(NotificationSettingsDialog pan)
    {
        panel = pan;
    }

    @Override
    public final void actionPerformed(ActionEvent ae)
    {
        // The dialog field is set only by the constructor, so the call target never changes.
        NotificationSettingsDialog.access$300(panel, ae);
    }

}
