/*
 * Runnable that puts its stored long value, formatted by BackupProgressFrame.formatDuration, into
 * the frame's elapsedField text when run.
 */
package app.user.monitors;

final class BClosure2 implements Runnable {
    private long value;
    private BackupProgressFrame monitor;

    BClosure2(BackupProgressFrame monitor, long value) {
        this.monitor = monitor;
        this.value = value;
    }

    @Override public final void run() {
        monitor.elapsedField.setText(BackupProgressFrame.formatDuration(value));
    }
}
