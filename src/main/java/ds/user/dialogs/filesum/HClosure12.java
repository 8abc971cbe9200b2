package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions of the virtual machine type combo to the owning VirtualSummaryDialog.
 */
final class HClosure12 implements ActionListener
{

    private VirtualSummaryDialog owner;


    HClosure12(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void actionPerformed (ActionEvent event)
    {
        VirtualSummaryDialog.access$700 (this.owner, event);
    }

}
