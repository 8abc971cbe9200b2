/*
 * Passes each item-state change, with the AdvancedSetupPanel given at construction, to
 * AdvancedSetupPanel.access$200 and does nothing else.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BClosure14 implements ItemListener
{
    BClosure14(AdvancedSetupPanel jpanel)
    {
      panel = jpanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e)
    {
      AdvancedSetupPanel.access$200(panel, e);
    }

    private AdvancedSetupPanel panel;
}
