/*
 * Key listener that forwards key releases, with its owning dialog, to
 * VmReplicationDialog2.access$500; presses and typed keys keep KeyAdapter's empty defaults.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

    final class JClosure7
        extends KeyAdapter {

        public final void keyReleased(KeyEvent keyevent) {
            VmReplicationDialog2.access$500(owner, keyevent);
        }

        JClosure7(VmReplicationDialog2 vmreplicationdialog) {
            super();
            owner = vmreplicationdialog;
        }

        private VmReplicationDialog2 owner;
    }
