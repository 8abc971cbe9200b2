/*
 * Shows a lost-connection message built from msg, then refreshes owner's service table, view and
 * controls when parent has no running service.
 */
package ds.user;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

final class JavaUserAdvancedClosure139 implements Runnable {
    private JavaUserAdvanced parent;
    private JavaUserAdvanced owner;
    private String msg;
    
    JavaUserAdvancedClosure139(JavaUserAdvanced j, JavaUserAdvanced x, String s) {
        // owner takes the first argument and parent the second, so the dialog and the running
        // check use parent while the refresh uses owner.
        owner = j; parent = x; msg = s;
    }
    
    public final void run() {
        
        Dialogs.showMessage(parent, Messages.format("javaUserAdvanced.LostConnectionMsg", msg));
        
        // The null test comes first, so isRunning is only called on a non-null activeService.
        if (parent.activeService == null || !parent.activeService.isRunning()) {
            owner.serviceTableModel.refresh();
            owner.resetView();
            owner.refreshControls();
        }
    }
}
