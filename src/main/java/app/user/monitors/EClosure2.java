/*
 * Runnable that puts its stored long value, formatted by BackupMonitor.formatDuration, into the
 * monitor's elapsedField text when run.
 */
package app.user.monitors;

final class EClosure2 implements Runnable {
    private long value;
    private BackupMonitor monitor;

    EClosure2(BackupMonitor monitor, long value) {
        this.monitor = monitor;
        this.value = value;
    }

    @Override public final void run() {
        monitor.elapsedField.setText(BackupMonitor.formatDuration(value));
    }
}
