/*
 * Passes each focus-lost event, with the stored AdvancedSetupPanel, to
 * AdvancedSetupPanel.access$700; focus gained keeps FocusAdapter's empty default.
 */
package app.user.dialogs.config.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class BClosure3 extends FocusAdapter
{
    BClosure3(AdvancedSetupPanel jpanel)
    {
      panel = jpanel;
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
      AdvancedSetupPanel.access$700(panel, e);
    }

    private AdvancedSetupPanel panel;
}
