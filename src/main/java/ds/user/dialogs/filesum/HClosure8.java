package ds.user.dialogs.filesum;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes mouse press and release on the discovered machines table to the owner through separate accessors.
 */
final class HClosure8 extends MouseAdapter
{

    private VirtualSummaryDialog owner;


    HClosure8(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void mousePressed (MouseEvent event)
    {
        VirtualSummaryDialog.access$200 (this.owner, event);
    }


    @Override
    public final void mouseReleased (MouseEvent event)
    {
        VirtualSummaryDialog.access$300 (this.owner, event);
    }

}
