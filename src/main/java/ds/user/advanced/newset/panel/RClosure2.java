/*
 * Passes each tree selection change, with its event, to SelectItemsPanel.access$000; the document
 * listeners make the same call but with a null event.
 */
package ds.user.advanced.newset.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class RClosure2 implements TreeSelectionListener {
    
    private SelectItemsPanel panel;
    
    RClosure2(SelectItemsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void valueChanged(TreeSelectionEvent event) {
        SelectItemsPanel.access$000(panel, event);
    }
}
