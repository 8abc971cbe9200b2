/*
 * Passes each caret update, with the AdvancedSetupPanel given at construction, to
 * AdvancedSetupPanel.access$1000 and does nothing else.
 */
package app.user.dialogs.config.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class BClosure6 implements CaretListener
{
    BClosure6(AdvancedSetupPanel jpanel)
    {
      panel = jpanel;
    }

    @Override
    public final void caretUpdate(CaretEvent e)
    {
      AdvancedSetupPanel.access$1000(panel, e);
    }

    private AdvancedSetupPanel panel;
}
