/*
 * Background thread that loops while ProcessMonitor.access$000 returns true for its monitor,
 * sleeping one second per pass and ignoring interrupts.
 */
package app.user.monitors;

final class AClosure extends Thread {
    private ProcessMonitor monitor;

    AClosure(ProcessMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override public final void run() {
        while (ProcessMonitor.access$000(monitor)) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) { } // ignore
        }
    }
}
