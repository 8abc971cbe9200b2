package ds.user.dialogs.filesum;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes focus gained on the properties table to the owner.
 */
final class HClosure13 extends FocusAdapter
{

    private VirtualSummaryDialog owner;


    HClosure13(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void focusGained (FocusEvent event)
    {
        VirtualSummaryDialog.access$800 (this.owner, event);
    }

}
