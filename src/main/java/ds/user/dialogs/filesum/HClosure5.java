package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions of the property button to the owning VirtualSummaryDialog.
 */
final class HClosure5 implements ActionListener
{

    private VirtualSummaryDialog owner;


    HClosure5(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void actionPerformed (ActionEvent event)
    {
        VirtualSummaryDialog.access$1400 (this.owner, event);
    }

}
