/*
 * Forwards each mouse-move event, with the owning dialog, to ClusterStatusDialog.access$600; drag
 * events keep the adapter's empty default.
 */
package ds.user.dialogs.cluster;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CClosure10 extends MouseMotionAdapter {
    private ClusterStatusDialog owner;
    
    CClosure10(ClusterStatusDialog context) {
        owner = context;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        ClusterStatusDialog.access$600(owner, event);
    }
}
