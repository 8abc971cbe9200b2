/*
 * On window closing, passes the event and the owning dialog to ClusterStatusDialog.access$300;
 * other window events keep the adapter's empty defaults.
 */
package ds.user.dialogs.cluster;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CClosure7 extends WindowAdapter {
    private ClusterStatusDialog owner;
    
    CClosure7(ClusterStatusDialog context) {
        owner = context;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        ClusterStatusDialog.access$300(owner, event);
    }
}
