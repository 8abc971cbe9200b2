package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions of the close button to the owning VirtualSummaryDialog.
 */
final class HClosure3 implements ActionListener
{

    private VirtualSummaryDialog owner;


    HClosure3(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void actionPerformed (ActionEvent event)
    {
        VirtualSummaryDialog.access$1200 (this.owner, event);
    }

}
