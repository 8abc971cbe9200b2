/*
 * ActionListener that hands each action event, unchanged, to SelectItemsPanel.access$300 with the
 * SelectItemsPanel given at construction.
 */
package ds.user.advanced.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RClosure12 implements ActionListener {
    
    private SelectItemsPanel panel;
    
    RClosure12(SelectItemsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        SelectItemsPanel.access$300(panel, event);
    }
}
