/*
 * Background thread, started after a MonitorFrame closes, that executes a CounterRecord3 for the
 * frame's userId with TYPE_PLAIN and then passes the frame and record to Dialogs.showError. It
 * returns without sending if the connection is null or not running, or the frame's task is already
 * null.
 */
package app.user.monitors;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import app.userapi.CounterRecord3;

final class MonitorFrame$2 extends Thread {
    private MonitorFrame monitor;

    MonitorFrame$2(MonitorFrame monitor) {
        super();
        this.monitor = monitor;
    }

    @Override public final void run() {
        if (monitor.connection == null ||
            ! monitor.connection.isRunning() ||
            monitor.task == null) {
            return;
        }

        try {
            // send the request to the server
            CounterRecord3 u = new CounterRecord3();
            u.total = monitor.userId;
            monitor.connection.execute(u, CounterRecord3.TYPE_PLAIN);
            Dialogs.showError(monitor, u);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
