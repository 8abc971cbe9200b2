/*
 * Mouse listener that passes only mouse releases and its panel to OptionsFlagProvider.access$1200;
 * presses, clicks and motion keep MouseAdapter's empty defaults.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AhClosure3 extends MouseAdapter
{
    private OptionsFlagProvider panel;

    AhClosure3(OptionsFlagProvider panel)
    {
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent)
    {
        OptionsFlagProvider.access$1200(panel, mouseevent);
    }
}
