package ds.util;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import java.awt.Component;

/**
 * Listener of GuiUtils.addTreeListeners: hides the component shown by EClosure2 once the
 * expansion is done.
 */
final class EClosure3 implements TreeExpansionListener
{
    private Component model;

    EClosure3(Component model)
    {
        this.model = model;
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent event)
    {
        model.setVisible(false);
    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent event)
    {
        model.setVisible(false);
    }
}
