package ds.user.dialogs.filesum;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases on the discovered machines table to the owner.
 */
final class HClosure10 extends KeyAdapter
{

    private VirtualSummaryDialog owner;


    HClosure10(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void keyReleased (KeyEvent event)
    {
        VirtualSummaryDialog.access$500 (this.owner, event);
    }

}
