/*
 * Action listener that passes each action event, together with its ProcessMonitor, to
 * ProcessMonitor.access$300 and does nothing else.
 */
package app.user.monitors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure4 implements ActionListener {
    private ProcessMonitor monitor;

    AClosure4(ProcessMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ProcessMonitor.access$300(monitor, e);
    }
}
