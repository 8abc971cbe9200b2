/*
 * Action listener that routes each action event, with the dialog given at construction, to
 * VmReplicationDialog2.access$600.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    final class JClosure8
        implements ActionListener {

        public final void actionPerformed(ActionEvent event) {
            VmReplicationDialog2.access$600(owner, event);
        }

        JClosure8(VmReplicationDialog2 vmrd) {
            owner = vmrd;
        }

        private VmReplicationDialog2 owner;
    }
