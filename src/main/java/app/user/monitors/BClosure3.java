/*
 * Action listener that passes each action event, together with its BackupProgressFrame, to
 * BackupProgressFrame.access$200 and does nothing else.
 */
package app.user.monitors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure3 implements ActionListener {
    private BackupProgressFrame monitor;

    BClosure3(BackupProgressFrame monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        BackupProgressFrame.access$200(monitor, e);
    }
}
