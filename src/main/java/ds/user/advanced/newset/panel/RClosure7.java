/*
 * Public DocumentListener that treats inserts, removals and attribute changes alike. Each one
 * calls SelectItemsPanel.access$000 with its panel and a null event, the same call that RClosure
 * makes.
 */
package ds.user.advanced.newset.panel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class RClosure7 implements DocumentListener {
    
    private SelectItemsPanel panel;
    
    public RClosure7(SelectItemsPanel panel) {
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
