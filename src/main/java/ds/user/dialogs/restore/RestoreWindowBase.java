/*
 * Provides an abstract base for restore windows that act as wizard validators and pending actions,
 * holding the dialog, connection and session for subclasses. Its `execute` runs the actions queued
 * in `windowLifecycle`. The static `showResult` sends a `TimeRecord` request, shows any error
 * reported for it, and passes any exception to `ExceptionHandler`.
 */
package ds.user.dialogs.restore;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.userapi.TimeRecord;
import app.userapi.UserProfile2;
import ds.util.dialog.Validator;
import ds.util.dialog.WizardDialog;
import ds.util.windows.PendingAction;
import ds.util.windows.PendingActionQueue;

import java.awt.Frame;

public abstract class RestoreWindowBase implements Validator, PendingAction {

    protected PendingActionQueue windowLifecycle = new PendingActionQueue();
    protected WizardDialog dialog;
    protected ApiManager connection;
    protected UserProfile2 session;

    protected static void showResult(ApiManager connection, Frame frame) {
        try {
            TimeRecord cmdship = new TimeRecord();
            connection.execute(cmdship, TimeRecord.LAYOUT_SPEC);
            Dialogs.showError(frame, cmdship);
        } catch (Exception exp) {
            ExceptionHandler.handle(exp);
        }
    }

    @Override
    public final void execute() {
        windowLifecycle.runPending();
    }
}
