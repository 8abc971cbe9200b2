/*
 * Forwards each action event, together with the owning panel, to
 * VMwareVadpRestorePanel.access$000, which does all the handling.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AqClosure implements ActionListener {
    private VMwareVadpRestorePanel owner;
    AqClosure(VMwareVadpRestorePanel owner) {
        this.owner = owner;
    }
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        VMwareVadpRestorePanel.access$000(this.owner, event);
    }
}
