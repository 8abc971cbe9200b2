package ds.user.dialogs.filesum;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes resize events of the owning VirtualSummaryDialog to its handler.
 */
final class HClosure7 extends ComponentAdapter
{

    private VirtualSummaryDialog owner;


    HClosure7(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void componentResized (ComponentEvent event)
    {
        VirtualSummaryDialog.access$100 (this.owner, event);
    }

}
