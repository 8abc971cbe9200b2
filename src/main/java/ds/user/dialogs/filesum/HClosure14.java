package ds.user.dialogs.filesum;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key releases on the properties table to the owner.
 */
final class HClosure14 extends KeyAdapter
{

    private VirtualSummaryDialog owner;


    HClosure14(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void keyReleased (KeyEvent event)
    {
        VirtualSummaryDialog.access$900 (this.owner, event);
    }

}
