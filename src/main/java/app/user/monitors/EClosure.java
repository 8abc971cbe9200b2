/*
 * Background thread that loops while BackupMonitor.access$000 returns true for its monitor,
 * sleeping one second per pass and ignoring interrupts.
 */
package app.user.monitors;

final class EClosure extends Thread {
    private BackupMonitor monitor;

    EClosure(BackupMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        while (BackupMonitor.access$000(monitor)) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) { } // ignore
        }
    }
}
