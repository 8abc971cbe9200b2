/*
 * Runnable used when run() fails to send its request. It hides the frame, resets the application
 * title to the plain computer-and-user form and closes the frame, ignoring a vetoed close.
 */
package app.user.monitors;

import ds.errmsg.Messages;
import ds.user.JavaUserAdvanced;
import app.user.UserSession;

import java.beans.PropertyVetoException;

final class MonitorFrame$3 implements Runnable {
    private MonitorFrame monitor;

    MonitorFrame$3(MonitorFrame monitor) {
        this.monitor = monitor;
    }

    @Override public final void run() {
        monitor.setVisible(false);

        JavaUserAdvanced app = UserSession.Application;
        app.setTitle(Messages.format("monitors.MonitorFrame.title", UserSession.computerName, UserSession.userName));

        try {
            monitor.setClosed(true);
        } catch (PropertyVetoException pve) {
            // do nothing
        }
    }
}
