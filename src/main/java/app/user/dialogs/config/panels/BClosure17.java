/*
 * Passes each action event, with the AdvancedSetupPanel given at construction, to
 * AdvancedSetupPanel.access$500 and does nothing else.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure17 implements ActionListener
{
    BClosure17(AdvancedSetupPanel jpanel)
    {
      panel = jpanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
      AdvancedSetupPanel.access$500(panel, e);
    }

    private AdvancedSetupPanel panel;
}
