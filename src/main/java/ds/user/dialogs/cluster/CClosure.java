/*
 * Calls initialize on the owning ClusterStatusDialog whenever the list selection changes.
 */
package ds.user.dialogs.cluster;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CClosure implements ListSelectionListener {
    private ClusterStatusDialog owner;
    
    CClosure(ClusterStatusDialog context) {
        owner = context;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // Runs for every selection event, including interim ones where getValueIsAdjusting is
        // true.
        owner.initialize();
    }
}
