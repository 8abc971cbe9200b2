/*
 * Key listener that passes each key release and its panel to OptionsFlagProvider.access$900; key
 * presses and typed keys keep KeyAdapter's empty handlers.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AhClosure11 extends KeyAdapter
{
    private OptionsFlagProvider panel;

    AhClosure11(OptionsFlagProvider panel)
    {
        this.panel = panel;
    }

    @Override
    public final void keyReleased(KeyEvent keyevent)
    {
        OptionsFlagProvider.access$900(panel, keyevent);
    }
}
