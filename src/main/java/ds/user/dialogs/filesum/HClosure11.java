package ds.user.dialogs.filesum;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions of the select all button to the owning VirtualSummaryDialog.
 */
final class HClosure11 implements ActionListener
{

    private VirtualSummaryDialog owner;


    HClosure11(VirtualSummaryDialog owner)
    {
        super();
        this.owner = owner;
    }


    @Override
    public final void actionPerformed (ActionEvent event)
    {
        VirtualSummaryDialog.access$600 (this.owner, event);
    }

}
