/*
 * Shows the storage quota dialog while the owner's busy window is visible. It builds the dialog
 * with UserSession.Application as parent and the owner's apiBackend. If the data loaded, it
 * centers the dialog, registers it in the owner's dialogQueue, shows it, and removes it from the
 * queue once show() returns. The finally block hides the busy window on every exit, including
 * exceptions.
 */
package ds.user;

import app.user.UserSession;
import app.user.dialogs.misc.ViewStorageQuotaDialog;

final class JavaUserAdvancedClosure56 implements Runnable {
    private JavaUserAdvanced owner;

    JavaUserAdvancedClosure56(JavaUserAdvanced jau) {
        this.owner = jau;
    }

    @Override
    public final void run() {
        try {
            this.owner.busyWindow.setVisible(true);
            JavaUserAdvanced jau = UserSession.Application;
            ViewStorageQuotaDialog viewstoragequotadialog = new ViewStorageQuotaDialog(jau, true, this.owner.apiBackend);
            // If the quota could not be loaded, nothing is shown; the finally block still hides the
            // busy window.
            if (!viewstoragequotadialog.dataLoaded) {
                return;
            }
            viewstoragequotadialog.setLocationRelativeTo(jau);
            this.owner.dialogQueue.enqueue(viewstoragequotadialog);
            viewstoragequotadialog.show();
            this.owner.dialogQueue.cancel(viewstoragequotadialog);
        } finally {
            this.owner.busyWindow.setVisible(false);
        }
    }
}
