package ds.user.dialogs.filesum;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse press and release on the properties table to the owner through separate accessors.
 */
final class HClosure2 extends MouseAdapter
{

    private VirtualSummaryDialog owner;


    HClosure2(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void mousePressed (MouseEvent event)
    {
        VirtualSummaryDialog.access$1000 (this.owner, event);
    }


    @Override
    public final void mouseReleased (MouseEvent event)
    {
        VirtualSummaryDialog.access$1100 (this.owner, event);
    }

}
