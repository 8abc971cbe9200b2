/*
 * Public ListSelectionListener that calls updateButtonsForSelection on the panel for every
 * selection event. It does not check getValueIsAdjusting, so events that are still adjusting also
 * trigger it.
 */
package ds.user.advanced.newset.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class RClosure8 implements ListSelectionListener {
    
    private SelectItemsPanel panel;
    
    public RClosure8(SelectItemsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void valueChanged(ListSelectionEvent event) {
        panel.updateButtonsForSelection();
    }
}
