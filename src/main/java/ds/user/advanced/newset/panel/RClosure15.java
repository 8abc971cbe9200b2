/*
 * ActionListener that hands each action event, unchanged, to SelectItemsPanel.access$600 with the
 * SelectItemsPanel given at construction.
 */
package ds.user.advanced.newset.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RClosure15 implements ActionListener {
    
    private SelectItemsPanel panel;
    
    RClosure15(SelectItemsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        SelectItemsPanel.access$600(panel, event);
    }
}
