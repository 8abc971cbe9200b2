/*
 * Runnable that hands one batch of response items to the frame's refresh method, passing any
 * exception it throws to ExceptionHandler instead of letting it escape.
 */
package app.user.monitors;

import ds.errmsg.ExceptionHandler;

import java.util.List;

final class MonitorFrame$5 implements Runnable {
    private List list;
    private MonitorFrame monitor;

    MonitorFrame$5(MonitorFrame monitor, List list) {
        this.monitor = monitor;
        this.list = list;
    }

    @Override public final void run() {
        try {
            monitor.refresh(list);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
