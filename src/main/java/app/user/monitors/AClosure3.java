/*
 * Action listener that passes each action event, together with its ProcessMonitor, to
 * ProcessMonitor.access$200 and does nothing else.
 */
package app.user.monitors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure3 implements ActionListener {
    private ProcessMonitor monitor;

    AClosure3(ProcessMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ProcessMonitor.access$200(monitor, e);
    }
}
