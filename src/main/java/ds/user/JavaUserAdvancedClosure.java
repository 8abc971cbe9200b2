/*
 * Forwards list selection changes to JavaUserAdvanced.access$400 with the owner, but only after
 * Swing reports the selection has stopped adjusting.
 */
package ds.user;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class JavaUserAdvancedClosure implements ListSelectionListener {
    
    final public void valueChanged(ListSelectionEvent event)  {
        if (!event.getValueIsAdjusting()) {
            JavaUserAdvanced.access$400(owner);
        }
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure(JavaUserAdvanced advanced) {owner = advanced;}
}
