/*
 * When the host panel is added to a shown ancestor and its height is below its preferred height,
 * packs the host's wizard dialog and refreshes its page; moves and removals do nothing.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AncestorPackListener implements AncestorListener
{
    private PanelHost panel;

    AncestorPackListener(PanelHost panel)
    {
        this.panel = panel;
    }

    @Override
    public final void ancestorMoved(AncestorEvent ancestorevent)
    {
    }

    @Override
    public final void ancestorAdded(AncestorEvent ancestorevent)
    {
        PanelHost pnl = panel;
        if(pnl.getSize().height < pnl.getPreferredSize().height)
        {
            pnl.dialog.pack();
            pnl.dialog.refreshPage();
        }
    }

    @Override
    public final void ancestorRemoved(AncestorEvent ancestorevent)
    {
    }
}
