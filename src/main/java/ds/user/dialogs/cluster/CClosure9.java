/*
 * Passes each action event, together with the dialog given at construction, to
 * ClusterStatusDialog.access$500.
 */
package ds.user.dialogs.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure9 implements ActionListener {
    private ClusterStatusDialog owner;
    
    /**
     * The owner is fixed here and is the first argument on every forwarded call.
     */
    CClosure9(ClusterStatusDialog context) {
        owner = context;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ClusterStatusDialog.access$500(owner, event);
    }
}
