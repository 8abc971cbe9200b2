/*
 * Reacts the same way to an insert, a removal or an attribute change in a document: it calls
 * SelectItemsPanel.access$000 with the held panel and a null event.
 */
package ds.user.advanced.newset.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RClosure implements DocumentListener {
    
    private SelectItemsPanel panel;
    
    RClosure(SelectItemsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void changedUpdate(DocumentEvent event) {
        SelectItemsPanel.access$000(panel, null);
    }
    
    @Override
    public final void insertUpdate(DocumentEvent event) {
        SelectItemsPanel.access$000(panel, null);
    }
    
    @Override
    public final void removeUpdate(DocumentEvent event) {
        SelectItemsPanel.access$000(panel, null);
    }
}
