package ds.util;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

import java.awt.Component;

/**
 * Listener of GuiUtils.addTreeListeners: shows the given component (the window's glass pane)
 * while a node is being expanded.
 */
final class EClosure2 implements TreeWillExpandListener
{
    private Component model;

    EClosure2(Component model)
    {
        this.model = model;
    }

    @Override
    public final void treeWillExpand(TreeExpansionEvent event)
    {
        model.setVisible(true);
    }

    @Override
    public final void treeWillCollapse(TreeExpansionEvent event)
    {
    }
}
