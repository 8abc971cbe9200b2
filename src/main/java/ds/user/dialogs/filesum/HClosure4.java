package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions of the find button to the owning VirtualSummaryDialog.
 */
final class HClosure4 implements ActionListener
{

    private VirtualSummaryDialog owner;


    HClosure4(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void actionPerformed (ActionEvent event)
    {
        VirtualSummaryDialog.access$1300 (this.owner, event);
    }

}
