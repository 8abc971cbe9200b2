package ds.user.advanced.newset.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Passes only ancestorAdded, with its own event, to SelectItemsPanel.access$100 for the held
 * panel; ancestorMoved and ancestorRemoved do nothing at all.
 */
final class RClosure10 implements AncestorListener {
    
    private SelectItemsPanel panel;
    
    RClosure10(SelectItemsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void ancestorMoved(AncestorEvent event) {}
    
    @Override
    public final void ancestorAdded(AncestorEvent event) {
        SelectItemsPanel.access$100(panel, event);
    }
    
    @Override
    public final void ancestorRemoved(AncestorEvent event) {}
}
