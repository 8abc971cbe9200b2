/*
 * Action listener that routes each action event, with the dialog given at construction, to
 * VmReplicationDialog2.access$700.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    final class JClosure9
        implements ActionListener {

        public final void actionPerformed(ActionEvent event) {
            VmReplicationDialog2.access$700(owner, event);
        }

        JClosure9(VmReplicationDialog2 vmrd) {
            owner = vmrd;
        }

        private VmReplicationDialog2 owner;
    }
