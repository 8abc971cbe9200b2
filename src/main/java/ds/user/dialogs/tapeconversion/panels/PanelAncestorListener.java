package ds.user.dialogs.tapeconversion.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Triggers canEnter each time the panel is added to a shown hierarchy, which loads or refreshes
 * the page state.
 */
final class PanelAncestorListener implements AncestorListener
{
    private TapeBackupSetPanel panel;

    PanelAncestorListener(TapeBackupSetPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void ancestorMoved(AncestorEvent evt)
    {
        return;
    }

    @Override
    public final void ancestorAdded(AncestorEvent evt)
    {
        panel.canEnter();
    }

    @Override
    public final void ancestorRemoved(AncestorEvent evt)
    {
        return;
    }
}
