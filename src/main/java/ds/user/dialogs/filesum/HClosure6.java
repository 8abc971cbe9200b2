package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions of the access report button to the owning VirtualSummaryDialog.
 */
final class HClosure6 implements ActionListener
{

    private VirtualSummaryDialog owner;


    HClosure6(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void actionPerformed (ActionEvent event)
    {
        VirtualSummaryDialog.access$1500 (this.owner, event);
    }

}
