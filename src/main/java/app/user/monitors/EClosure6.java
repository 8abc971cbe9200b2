/*
 * Action listener that passes each action event, together with its BackupMonitor, to
 * BackupMonitor.access$500 and does nothing else.
 */
package app.user.monitors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure6 implements ActionListener {
    private BackupMonitor monitor;

    EClosure6(BackupMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        BackupMonitor.access$500(monitor, e);
    }
}
