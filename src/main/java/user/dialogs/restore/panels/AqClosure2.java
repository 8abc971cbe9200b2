/*
 * Routes each action event straight to the owning panel's selectDiskOption method; the listener
 * keeps no state of its own.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AqClosure2 implements ActionListener {
    private VMwareVadpRestorePanel owner;
    AqClosure2(VMwareVadpRestorePanel owner) {
        this.owner = owner;
    }
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
      this.owner.selectDiskOption(event);
    }
}
