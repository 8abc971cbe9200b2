/*
 * Runnable used when the pending request carries a non-empty server message. It shows that text in
 * a dialog over the application, then hides the frame, resets the application title and closes the
 * frame, ignoring a vetoed close.
 */
package app.user.monitors;

import ds.errmsg.Dialogs;
import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;

import java.beans.PropertyVetoException;

final class MonitorFrame$4 implements Runnable {
    private MonitorFrame monitor;

    MonitorFrame$4(MonitorFrame monitor) {
        this.monitor = monitor;
    }

    @Override public final void run() {
        JavaUserAdvanced app = UserSession.Application;
        Dialogs.showMessage(app, monitor.task.session.info.text);
        monitor.setVisible(false);
        app.setTitle(Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName));

        try {
            monitor.setClosed(true);
        } catch (PropertyVetoException pve) {
            // do nothing...
        }
    }
}
