package ds.user.dialogs.filesum;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes focus gained on the discovered machines table to the owner.
 */
final class HClosure9 extends FocusAdapter
{

    private VirtualSummaryDialog owner;


    HClosure9(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void focusGained (FocusEvent event)
    {
        VirtualSummaryDialog.access$400 (this.owner, event);
    }

}
