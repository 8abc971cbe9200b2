/*
 * Passes each change event, with the AdvancedSetupPanel given at construction, to
 * AdvancedSetupPanel.access$1100, the same target BClosure8 uses.
 */
package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BClosure7 implements ChangeListener
{
    BClosure7(AdvancedSetupPanel jpanel)
    {
      panel = jpanel;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
      AdvancedSetupPanel.access$1100(panel, e);
    }

    private AdvancedSetupPanel panel;
}
