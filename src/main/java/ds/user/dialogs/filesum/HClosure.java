package ds.user.dialogs.filesum;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the owning VirtualSummaryDialog when its window is closed.
 */
final class HClosure extends WindowAdapter
{

    private VirtualSummaryDialog owner;


    HClosure(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void windowClosing (WindowEvent event)
    {
        VirtualSummaryDialog.access$000 (this.owner, event);
    }

}
