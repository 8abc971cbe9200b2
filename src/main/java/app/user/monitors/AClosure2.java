/*
 * Runnable that puts its stored long value, formatted by ProcessMonitor.formatDuration, into the
 * monitor's timeField text when run.
 */
package app.user.monitors;

final class AClosure2 implements Runnable {
    private long value;
    private ProcessMonitor monitor;

    AClosure2(ProcessMonitor monitor, long value) {
        this.monitor = monitor;
        this.value = value;
    }

    @Override public final void run() {
        monitor.timeField.setText(ProcessMonitor.formatDuration(value));
    }
}
