/*
 * Action listener that forwards each action event, together with the dialog it was built with, to
 * VmReplicationDialog2.access$800.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    final class JClosure10
        implements ActionListener {

        public final void actionPerformed(ActionEvent actionevent) {
            VmReplicationDialog2.access$800(owner, actionevent);
        }

        JClosure10(VmReplicationDialog2 vmreplicationdialog) {
            owner = vmreplicationdialog;
        }

        private VmReplicationDialog2 owner;
    }
