/*
 * Focus listener that passes only focus gains and its panel to OptionsFlagProvider.access$600;
 * focus loss keeps FocusAdapter's empty handler.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class AhClosure8 extends FocusAdapter
{
    private OptionsFlagProvider panel;

    AhClosure8(OptionsFlagProvider panel)
    {
        this.panel = panel;
    }

    @Override
    public final void focusGained(FocusEvent focusevent)
    {
        OptionsFlagProvider.access$600(panel, focusevent);
    }
}
