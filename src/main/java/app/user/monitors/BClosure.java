/*
 * Background thread that loops while BackupProgressFrame.access$000 returns true for its frame,
 * sleeping one second per pass and ignoring any exception.
 */
package app.user.monitors;

final class BClosure extends Thread {
    private BackupProgressFrame monitor;

    BClosure(BackupProgressFrame monitor) {
        super();
        this.monitor = monitor;
    }

    @Override public final void run() {
        while (BackupProgressFrame.access$000(monitor)) {
            try {
                Thread.sleep(1000L);
            } catch (Exception e) { } // ignore
        }
    }
}
