package ds.util;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener of GuiUtils.addRecenterListener: centers the component again each time its size
 * changes, over its parent when that is showing, otherwise on the screen.
 */
final class EClosure extends ComponentAdapter
{
    private Component comp;

    EClosure(Component comp)
    {
        this.comp = comp;
    }

    @Override
    public final void componentResized(ComponentEvent e)
    {
        Component parent = comp.getParent();
        if (parent != null && parent.isShowing())
            comp.setLocation(GuiUtils.getCenteredLocation(parent, comp));
        else
            comp.setLocation(GuiUtils.getCenteredOnScreen(comp));
    }
}
