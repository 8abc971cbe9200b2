/*
 * An abstract queued dialog for restore that exposes a session, reports no modifications unless
 * overridden, and on `execute` runs the queued pending actions and then hides itself.
 */
package ds.user.dialogs.restore;

import app.userapi.UserProfile2;
import ds.util.windows.QueuedDialog;

import java.awt.Dialog;

public abstract class RestoreDialogBase extends QueuedDialog {

    public abstract UserProfile2 getSession();

    public boolean isModified() {
        return false;
    }

    @Override
    public void execute() {
        pendingActions.runPending();
        setVisible(false);
    }

    public RestoreDialogBase() {
    }

    public RestoreDialogBase(Dialog parent, boolean bModal) {
        super(parent, bModal);
    }
}
